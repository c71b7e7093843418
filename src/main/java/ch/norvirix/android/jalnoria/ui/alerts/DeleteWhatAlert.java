/*
 * First step of deletion: asks for confirmation and, on confirm, hands the same action listener to
 * a DeleteConfirmAlert, so one listener hears the final delete or a cancel from either step.
 */
package ch.norvirix.android.jalnoria.ui.alerts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import ch.jalnoria.android.R;

public class DeleteWhatAlert extends JalnoriaAlert {
    private IDeleteAlertActionListener mActionListener;

    public void setActionListener(IDeleteAlertActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alert_delete_what;
    }

    @Override
    protected void onDialogCreated(final Dialog dialog) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mActionListener != null) {
                    mActionListener.cancel();
                }
            }
        });
        dialog.findViewById(R.id.confirm_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing rather than cancelling keeps the listener's cancel from firing when
                // moving on to the confirm step.
                dismiss();
                DeleteConfirmAlert confirmAlert = new DeleteConfirmAlert();
                confirmAlert.setActionListener(mActionListener);
                confirmAlert.show(getFragmentManager(), "SHOW DELETE CONFIRM");
            }
        });
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the button through the cancel listener above, like a back press.
                dialog.cancel();
            }
        });
    }

    /**
     * cancel is called when either step is cancelled; delete carries the comment typed in the
     * confirm step.
     */
    public interface IDeleteAlertActionListener {
        void cancel();

        void delete(String comment);
    }
}
