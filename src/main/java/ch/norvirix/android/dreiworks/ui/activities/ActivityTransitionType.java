package ch.norvirix.android.dreiworks.ui.activities;

/**
 * The animation played when an activity is started.
 */
public enum ActivityTransitionType {
    DEFAULT, CROSSFADE, FADE, TO_LEFT, TO_RIGHT
}
