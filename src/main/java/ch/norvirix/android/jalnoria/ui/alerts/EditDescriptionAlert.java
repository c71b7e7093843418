/*
 * Edits a profile description in a dialog with a live countdown of remaining characters. The
 * starting text is set beforehand and placed in the box once the dialog is created; onResume then
 * puts the cursor at its end and raises the keyboard. Save passes the box's text to the listener
 * and cancel notifies it, both hiding the keyboard first.
 */
package ch.norvirix.android.jalnoria.ui.alerts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.profile.ProfileDetailView;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class EditDescriptionAlert extends JalnoriaAlert {
    private ProfileDetailView.IEditDescriptionAlertActionListener mActionListener;
    /**
     * Kept as fields because the text watcher, onResume and hideKeyboard use these views after
     * onDialogCreated returns.
     */
    private TextView mCharcountLabel;
    private EditText mDescriptionBox;
    private String mDescriptionText;

    public void setActionListener(ProfileDetailView.IEditDescriptionAlertActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    public void setDescriptionText(String text) {
        this.mDescriptionText = text;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alert_edit_description;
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
        mCharcountLabel = (TextView) dialog.findViewById(R.id.charcount_label);

       final EditText descriptionBox = (EditText) dialog.findViewById(R.id.description_field);
        descriptionBox.setTypeface(StaticResources.avenirMedium(descriptionBox, descriptionBox.getResources().getAssets()));

        mDescriptionBox = descriptionBox;

        descriptionBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts down from 300, the field's maxLength, so 280 typed characters show 20.
                mCharcountLabel.setText(String.valueOf(300 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting the text after the watcher is attached makes the counter reflect it at once,
        // e.g. a 120-character description shows 180.
        if (mDescriptionText != null) {
            descriptionBox.setText(mDescriptionText);
        }

        dialog.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.save(descriptionBox.getText().toString());

                }
                // The keyboard is hidden through the box's window token while the dialog is still
                // showing, then the dialog closes.
                hideKeyboard();
                dismiss();
            }
        });

        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() so the cancel listener tells the action listener
                // the edit was abandoned.
                hideKeyboard();
                dialog.cancel();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the cursor after the last character, e.g. at 40 for a 40-character text, so typing
        // appends.
        mDescriptionBox.setSelection(mDescriptionBox.getText().length());
        // Both calls ask for the soft keyboard to be shown forcibly so it opens without the user
        // tapping the box.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mDescriptionBox, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mDescriptionBox.getWindowToken(), 0);

    }
}
