/*
 * Supplies the click listeners for editing and deleting a profile image.
 */
package ch.norvirix.android.jalnoria.ui.profile;

import android.view.View;

public interface IProfileImageViewListener {
    View.OnClickListener getEditListener();
    View.OnClickListener getDeleteListener();
}
