/*
 * Tells whether a ColorPicker's colour came from a picked point or a button.
 */
package ch.norvirix.android.jalnoria.ui.profile;

public enum ColorPickerMode {
    PICKER,
    BUTTON
}
