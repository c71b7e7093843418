package ch.norvirix.android.jalnoria.ui.fragments;

/**
 * Set of states a loading view can be in, as the image cache reports them.
 */
public enum LoadingState {
    LOADING,
    LOADED,
    CANCELED,
    ERROR
}
