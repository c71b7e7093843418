package ch.norvirix.android.jalnoria.ui.alerts;

import android.app.Dialog;
import android.view.View;

import ch.jalnoria.android.R;

/**
 * Tells the user that the app cannot go on without the Facebook permissions that were denied.
 */
public class MissingPermissionsAlert extends JalnoriaAlert {

    @Override
    protected int getLayoutId() {
        return R.layout.alert_missing_permissions;
    }

    @Override
    protected void onDialogCreated(final Dialog dialog) {
        dialog.findViewById(R.id.close_alert_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
