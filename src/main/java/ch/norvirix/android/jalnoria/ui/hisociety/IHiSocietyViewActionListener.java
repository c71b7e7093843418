/*
 * Callbacks a page uses to report login, decline or a page change.
 */
package ch.norvirix.android.jalnoria.ui.hisociety;

public interface IHiSocietyViewActionListener {

    void loginTapped();
    
    void declineTapped();

	void setViewIndex(int index, boolean animated);
}
