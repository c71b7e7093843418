package ch.norvirix.android.jalnoria.services.model;

/**
 * Marker interface for objects that can be loaded
 */
public interface ILoadable {
}
