/*
 * Beacon service contract: a stoppable service with no methods of its own.
 */
package ch.norvirix.android.jalnoria.services;

public interface IBeaconService extends IStopableService {
}
