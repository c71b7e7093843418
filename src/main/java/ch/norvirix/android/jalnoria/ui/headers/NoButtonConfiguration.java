/*
 * Button configuration for an empty slot: it asks for neither icon nor text, so HeaderView hides
 * both and shrinks the text button to 1 pixel. Taps do nothing, and the icon cannot be replaced by
 * updateRightIcon.
 */
package ch.norvirix.android.jalnoria.ui.headers;

public class NoButtonConfiguration implements IHeaderButtonConfiguration {
    @Override
    public boolean showIcon() {
        return false;
    }

    @Override
    public boolean showText() {
        return false;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void tapped() {
        // empty on purpose
    }

    @Override
    public boolean canUpdateIcon() {
        return false;
    }
}
