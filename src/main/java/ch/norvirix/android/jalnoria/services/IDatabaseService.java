/*
 * Database service type that extends IService and adds no methods.
 */
package ch.norvirix.android.jalnoria.services;

public interface IDatabaseService extends IService {
}
