/*
 * Declares eight no-argument callbacks, each signalling a tap on one named entry, such as matches
 * or help.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

public interface ISettingsListListener {
    void matchesTapped();

    void hotspotTapped();

    void unlockFriendsTapped();

    void profileTapped();

    void settingsTapped();

    void instaConnectTapped();

    void helpTapped();

    void homeTapped();
}
