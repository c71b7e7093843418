/*
 * Shows a one-button message dialog whose title, message and button label the caller sets before
 * showing it. Closing it through its button dismisses it, calls the optional dismiss listener and,
 * for the access-success title, marks the user approved. An optional follow-up dialog is shown
 * from the dialog's own dismiss listener.
 */
package ch.norvirix.android.jalnoria.ui.alerts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.buttons.DefaultButton;
import ch.norvirix.android.jalnoria.ui.fragments.HiOrByeFragment;

public class DefaultAlert extends JalnoriaAlert {
    private DialogInterface.OnDismissListener mDismisslistener;

    private String mMessage;
    private String mButtonText;
    private String mTitle;

    /**
     * Shown when this dialog is dismissed; null means nothing follows.
     */
    private Dialog mFollowUpDialog;

    public void setFollowUpDialog(Dialog followUpDialog) {
        this.mFollowUpDialog = followUpDialog;
    }

    public void setButtonText(String buttonText) {
        this.mButtonText = buttonText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_alert_dialog;
    }

    @Override
    protected void onDialogCreated(final Dialog dialog) {

        if (mFollowUpDialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mFollowUpDialog.show();
                }
            });
        }

        TextView textView = (TextView)dialog.findViewById(R.id.alert_text);
        TextView titleView = (TextView) dialog.findViewById(R.id.alert_title);
        DefaultButton closeButton = (DefaultButton)dialog.findViewById(R.id.close_alert_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is invoked by hand only from the close button, so other ways of
                // closing the dialog do not reach it.
                if (mDismisslistener != null) {
                    mDismisslistener.onDismiss(dialog);
                }

                // Approval hinges on an exact match of the title with the accessSuccessTitle
                // string; the null check keeps an untitled alert from failing here.
                if (getTitle() != null && getTitle().equals(getString(R.string.accessSuccessTitle))) {
                    HiOrByeFragment.setUserApproved(true);
                }
            }
        });

        // Without a title the view is GONE, so it takes no space.
        String title = getTitle();
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Null keeps the label the layout gives the button.
        if (mButtonText != null) {
            closeButton.setText(mButtonText);
        }

        String message = getMessage();
        if (message != null) {
            textView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDismisslistener(DialogInterface.OnDismissListener dismisslistener) {
        this.mDismisslistener = dismisslistener;
    }
}
