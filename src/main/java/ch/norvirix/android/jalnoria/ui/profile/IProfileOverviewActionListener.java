/*
 * Callbacks for the profile overview: gallery opened or closed, and an upward fling.
 */
package ch.norvirix.android.jalnoria.ui.profile;

public interface IProfileOverviewActionListener {
    void galleryClosed();
    void galleryOpened();
    void onFlingUp();
}
