/*
 * Base for a right-hand header button that always shows the block icon and never text. tapped is
 * left to subclasses. Because canUpdateIcon is false, updateRightIcon cannot change the icon while
 * this configuration is active.
 */
package ch.norvirix.android.jalnoria.ui.headers;

import ch.jalnoria.android.R;

public abstract class RightButtonOpenProfileConfiguration implements IHeaderButtonConfiguration {
    @Override
    public boolean showIcon() {
        return true;
    }

    @Override
    public boolean showText() {
        return false;
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_block;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean canUpdateIcon() {
        return false;
    }
}
