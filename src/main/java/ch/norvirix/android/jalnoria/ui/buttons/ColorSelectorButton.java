/*
 * Draws a color bubble whose tint comes from this view's id, and toggles between two states on
 * each click. setup() inflates the layout, builds two tinted copies of the bubble drawables and
 * starts unchosen. The background view's visibility is the selection state: toggle() and
 * isChosen() read it, and down() and up() set it while swapping the foreground image to match.
 */
package ch.norvirix.android.jalnoria.ui.buttons;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class ColorSelectorButton extends RelativeLayout {

    private ImageView mForeground;
    private View mBackground;
    private Drawable mUpDrawable;
    private Drawable mDownDrawable;

    public ColorSelectorButton(Context context) {
        super(context);
        setup();
    }

    public ColorSelectorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public ColorSelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_color_selector_button, this, true);
        mForeground = (ImageView)this.findViewById(R.id.foreground_image);
        mBackground = this.findViewById(R.id.background_image);

        int myColor = getMyColor();
        // newDrawable() plus mutate() gives this button its own drawable state, so the MULTIPLY
        // color filter tints only this copy and not other users of the same resource.
        mUpDrawable = getResources().getDrawable(R.drawable.colorpicker_bubble_mitschatten_standard).getConstantState().newDrawable();
        mUpDrawable.mutate();
        mUpDrawable.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
        mDownDrawable = getResources().getDrawable(R.drawable.colorpicker_bubble_ohneschatten_standard).getConstantState().newDrawable();
        mDownDrawable.mutate();
        mDownDrawable.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        down();
    }

    /**
     * Unchosen state: hides the background and shows the shadowed bubble held in mUpDrawable.
     */
    public void down() {
        mBackground.setVisibility(View.INVISIBLE);
        mForeground.setImageDrawable(mUpDrawable);
    }

    public void up() {
        mBackground.setVisibility(View.VISIBLE);
        mForeground.setImageDrawable(mDownDrawable);
    }

    /**
     * Any visibility other than VISIBLE, whether INVISIBLE or GONE, counts as unchosen, so the
     * first click after construction selects the button.
     */
    public void toggle() {
        if (mBackground.getVisibility() != View.VISIBLE) {
            up();
        } else {
            down();
        }
    }

    public boolean isChosen() {
        return mBackground.getVisibility() == View.VISIBLE;
    }

    /**
     * Maps the view id to a color resource; any id not listed, including NO_ID on a button built
     * in code without an id, falls to the default entry. Because setup() calls this from the
     * constructor, an XML android:id is already applied, since View reads it in its own
     * constructor.
     */
    public int getMyColor() {
        int colorResId;
        switch (this.getId()) {
            default:
                colorResId = R.color.jalnoria_red_f9395C; //@TODO move to static resource color
                break;
            case R.id.violet_button:
                colorResId = R.color.jalnoria_dark_red_593d57;
                break;
            case R.id.lightblue_button:
                colorResId = R.color.jalnoria_light_blue_85e1ea;
                break;
            case R.id.darkblue_button:
                colorResId = R.color.jalnoria_blue_4a799e;
                break;
            case R.id.gray_button:
                colorResId = R.color.jalnoria_colored_grey_cdcdcd;
                break;
            case R.id.beige_button:
                colorResId = R.color.jalnoria_beige_c1afa3;
                break;
        }
        return getResources().getColor(colorResId);
    }
}
