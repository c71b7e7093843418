/*
 * Empty class with no fields or methods.
 */
package ch.norvirix.android.jalnoria.services.impl;

public class NowPeerDetails {
}
