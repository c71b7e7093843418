package ch.norvirix.android.jalnoria.ui.textviews;

/**
 * Receives the TextView text-change callback for a JalnoriaTextField.
 */
public interface ITextFieldStrategy {

    void onTextChanged(final CharSequence text, final int start, final int before, final int after);
}
