package ch.norvirix.android.jalnoria.ui.alerts;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;

/**
 * Base of the app's alerts: a dialog without title bar that shows the layout given by
 * getLayoutId(); subclasses bind its views in onDialogCreated.
 */
public abstract class JalnoriaAlert extends DialogFragment {

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Called once the layout is in the dialog, so views can be looked up on it.
     */
    protected abstract void onDialogCreated(final Dialog dialog);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutId());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onDialogCreated(dialog);
        return dialog;
    }
}
