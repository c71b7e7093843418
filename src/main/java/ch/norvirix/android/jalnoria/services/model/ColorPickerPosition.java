/*
 * Pairs two ColorPicker references, top and bottom, in a mutable holder. The constructor sets
 * both, and each can be replaced on its own; no null check is made.
 */
package ch.norvirix.android.jalnoria.services.model;

import ch.norvirix.android.jalnoria.ui.profile.ColorPicker;

public class ColorPickerPosition {
    private ColorPicker top;
    private ColorPicker bottom;

    public ColorPickerPosition(ColorPicker top, ColorPicker bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public ColorPicker getTop() {
        return top;
    }

    public void setTop(ColorPicker top) {
        this.top = top;
    }

    public ColorPicker getBottom() {
        return bottom;
    }

    public void setBottom(ColorPicker bottom) {
        this.bottom = bottom;
    }
}
