/*
 * Contract for an onboarding page: its position, its view and the listener hookup.
 */
package ch.norvirix.android.jalnoria.ui.hisociety;

import android.view.View;

public interface IHiSocietyView {
    int getIndex();

    View getView();

    void setActionListener(IHiSocietyViewActionListener listener);
}
