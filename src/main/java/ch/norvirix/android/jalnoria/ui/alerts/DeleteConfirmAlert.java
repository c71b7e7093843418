/*
 * Second step of deletion: collects an optional comment and reports either delete with that
 * comment or cancel to the listener handed over from DeleteWhatAlert.
 */
package ch.norvirix.android.jalnoria.ui.alerts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class DeleteConfirmAlert extends JalnoriaAlert {
    private DeleteWhatAlert.IDeleteAlertActionListener mActionListener;

    public void setActionListener(DeleteWhatAlert.IDeleteAlertActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alert_delete_confirm;
    }

    @Override
    protected void onDialogCreated(final Dialog dialog) {
        // Both the cancel button and a system cancel such as back end up here, since the button
        // calls dialog.cancel().
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mActionListener != null) {
                    mActionListener.cancel();
                }
            }
        });

        final EditText commentBox = (EditText) dialog.findViewById(R.id.comment);
        // The comment box gets its typeface in code from StaticResources.
        commentBox.setTypeface(StaticResources.avenirMedium(commentBox, commentBox.getResources().getAssets()));

        dialog.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain dismissal does not fire the cancel listener, so pressing delete does not
                // also report a cancel.
                dismiss();
                if (mActionListener != null) {
                    // An empty box gives an empty string.
                    mActionListener.delete(commentBox.getText().toString());
                }
            }
        });

        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
