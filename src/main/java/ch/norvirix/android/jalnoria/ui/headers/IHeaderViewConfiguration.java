package ch.norvirix.android.jalnoria.ui.headers;

/**
 * Configuration data for the header view
 */
public interface IHeaderViewConfiguration {
    // the title or if false, the logo is shown
    boolean showTitle();

    // string resource of the title, its line breaks are replaced by spaces
    int getTitle();

    // Either return null or return a custom set title
    String getStringTitle();

    /**
     * Both buttons are used without a null check, so a screen with no button should return a
     * NoButtonConfiguration.
     */
    IHeaderButtonConfiguration getLeftButton();
    IHeaderButtonConfiguration getRightButton();

    // the whole header is tapped while in the down state
    void headerTapped();
}
