/*
 * Inflates the picker-control layout, tints its color bubble with the chosen color and keeps that
 * color for getColor. Two getters derive the control's width and height in pixels from fixed
 * sizes.
 */
package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class ColorPickerControlView extends RelativeLayout {

    private int color;

    public ColorPickerControlView(Context context) {
        super(context);
        AppService.getInstance().getRuntimeService().getLayoutInflator(context).inflate(R.layout.ui_picker_control, this, true);
    }

    public void setImageColor(int color) {
        this.color = color;
        Drawable background = findViewById(R.id.color_bubble).getBackground().mutate();
        // Multiplying tints the drawable; mutate keeps the tint from reaching other views sharing
        // that drawable.
        background.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public int getColor() {
        return color;
    }

    /**
     * Half of 58 after conversion by StaticResources; integer division drops any odd pixel.
     */
    public int getPickerWidth() {
        return StaticResources.convertDisplayPointsToPixel(getContext(), 58) / 2;
    }

    /**
     * Converts 76 and 6 separately and then subtracts, so rounding in each conversion carries into
     * the result.
     */
    public int getPickerHeight() {
        return StaticResources.convertDisplayPointsToPixel(getContext(), 76) - StaticResources.convertDisplayPointsToPixel(getContext(), 6);
    }
}
