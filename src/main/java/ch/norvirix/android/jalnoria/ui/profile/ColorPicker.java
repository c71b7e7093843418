/*
 * Holds the state of one colour picker: its colour, whether that colour came from a picked point
 * with pixel coordinates or from a preset button with its id, and whether it sits at the top or
 * bottom. The factories build a PICKER-mode instance, update and updateButtonColor switch the
 * mode, and getColorHexString formats the colour for display.
 */
package ch.norvirix.android.jalnoria.ui.profile;

public class ColorPicker {

    public enum Position {
        TOP,
        BOTTOM
    }

    private ColorPickerMode mMode;

    private int mColor;

    private int mLeft;

    private int mTop;

    private int mButtonId;

    private Position mPosition;

    /**
     * Becomes true only through setLeft or setTop, so createPickerKind marks the picker as set
     * while createInitial and update leave the flag as it was.
     */
    private boolean mIsSet;

    public int getLeft() {
        return mLeft;
    }

    public void setLeft(int left) {
        mLeft = left;
        mIsSet = true;
    }

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        mTop = top;
        mIsSet = true;
    }

    public Position getPosition() {
        return mPosition;
    }

    public void setPosition(Position position) {
        mPosition = position;
    }

    public ColorPickerMode getMode() {
        return mMode;
    }

    public void setMode(ColorPickerMode mode) {
        this.mMode = mode;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public static ColorPicker createInitial(Position position,int color) {
        ColorPicker cP = new ColorPicker();
        cP.setMode(ColorPickerMode.PICKER);
        cP.setColor(color);
        cP.setPosition(position);
        return cP;
    }

    public static ColorPicker createPickerKind(Position position, int color, int x, int y) {
        ColorPicker cP = new ColorPicker();
        cP.setMode(ColorPickerMode.PICKER);
        cP.setLeft(x);
        cP.setTop(y);
        cP.setColor(color);
        cP.setPosition(position);
        return cP;
    }

    public String getColorHexString(){
        // Masks off the alpha byte and prints six uppercase hex digits, e.g. 0xFF3366CC gives
        // "#3366CC" and 0xFF is padded to "#0000FF".
        return String.format("#%06X", (0xFFFFFF & mColor));
    }


    public void update(int newColor, int pixelX, int pixelY) {
        this.mMode = ColorPickerMode.PICKER;
        this.mColor = newColor;
        this.mLeft = pixelX;
        this.mTop = pixelY;
    }

    public void updateButtonColor(int color,int buttonId) {
        this.mColor = color;
        this.mButtonId = buttonId;
        // Left and top stay as they were in this mode.
        this.mMode = ColorPickerMode.BUTTON;
    }

    public boolean isSet() {
        return mIsSet;
    }

    public int getButtonId() {
        return mButtonId;
    }

    public void setButtonId(int buttonId) {
        this.mButtonId = buttonId;
    }
}
