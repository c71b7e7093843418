package ch.norvirix.android.jalnoria.ui.headers;

/**
 * Classes implementing this interface tell the view whether it should show
 * text or an icon and give it further information.
 * Note that if both showIcon and showText are true,
 * the icon overrules the text and the text will not be shown
 */
public interface IHeaderButtonConfiguration {
    boolean showIcon();
    boolean showText();
    int getIcon();
    String getText();
    /**
     * Called when the shown icon or text is clicked.
     */
    void tapped();
    // whether the header may replace the icon through updateRightIcon
    boolean canUpdateIcon();
}
