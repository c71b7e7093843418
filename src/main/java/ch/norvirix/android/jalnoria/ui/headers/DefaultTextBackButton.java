/*
 * Same tap behavior as the icon back button, but shown as a text button labeled with the localized
 * back string. Because showIcon is false, HeaderView takes its text branch and sizes the button to
 * its content.
 */
package ch.norvirix.android.jalnoria.ui.headers;

import android.support.v4.app.Fragment;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class DefaultTextBackButton extends DefaultBackButtonConfiguration {

    public DefaultTextBackButton(Fragment fragment) {
        super(fragment);
    }

    @Override
    public boolean showIcon() {
        return false;
    }

    @Override
    public boolean showText() {
        return true;
    }

    @Override
    public String getText() {
        return StaticResources.getString(R.string.back);
    }
}
