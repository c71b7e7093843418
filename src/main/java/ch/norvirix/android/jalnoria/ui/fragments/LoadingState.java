package ch.norvirix.android.jalnoria.ui.fragments;

/**
 * Set of states a loading view can be in; nothing in this fragment reads it.
 */
public enum LoadingState {
    LOADING,
    LOADED,
    CANCELED,
    ERROR
}
