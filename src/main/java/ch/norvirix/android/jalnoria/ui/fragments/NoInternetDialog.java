/*
 * Alert that shows a fixed network-error title and keeps the layout its parent class supplies.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;

public class NoInternetDialog extends DefaultAlert {
    @Override
    public String getTitle() {
        return "Network error";
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }
}
