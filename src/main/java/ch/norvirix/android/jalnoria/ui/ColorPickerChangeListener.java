/*
 * Callback that receives the ColorPicker whose selection has just changed.
 */
package ch.norvirix.android.jalnoria.ui;

import ch.norvirix.android.jalnoria.ui.profile.ColorPicker;

public interface ColorPickerChangeListener {
    void pickerDidChange(ColorPicker picker);
}
