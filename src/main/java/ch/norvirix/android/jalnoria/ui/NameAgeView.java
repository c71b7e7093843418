/*
 * Shows a first name and an age side by side, centred as a pair inside this view, with the age
 * moved to sit on the name's baseline. setup creates both child text views once. setProfile styles
 * each child through a pluggable strategy and then copies the name's text size onto the age, so
 * both read at one size. onMeasure reserves a fixed-width slot plus padding for the age and gives
 * the name what remains; onLayout then centres the pair using the children's measured sizes.
 */
package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.ui.textviews.ArcherMediumTextView;
import ch.norvirix.android.jalnoria.ui.textviews.ResizableArcherBoldTextView;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class NameAgeView extends ViewGroup {
    private ResizableArcherBoldTextView mNameTextField;
    private ArcherMediumTextView mAgeTextField;
    /**
     * Width reserved for the age child, in pixels converted from 75 display points; onMeasure
     * subtracts it and the padding from the available width to cap the name.
     */
    private int mAgeWidth;
    /**
     * Gap in pixels (from 15 display points) between name and age, counted both when capping the
     * name's width and when placing the age.
     */
    private int mAgePadding;

    public NameAgeView(Context context) {
        super(context);
        setup(context);
    }

    public NameAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * The strategy runs before the texts are set, so both children get their colour and shadow
     * first; getAge must return non-null, since its toString is called.
     */
    public void setProfile(Profile profile, INameAgeViewStrategy strategy) {
        strategy.apply(mNameTextField, profile);
        strategy.apply(mAgeTextField, profile);
        mNameTextField.setText(profile.getFirstName());
        mAgeTextField.setText(profile.getAge().toString());
        // Copies the name's text size at this moment, in pixels, onto the age, so the age matches
        // the resizable name's size.
        mAgeTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNameTextField.getTextSize());
    }

    private void setup(Context context) {
        mAgeWidth = StaticResources.convertDisplayPointsToPixel(context, 75);
        mAgePadding = StaticResources.convertDisplayPointsToPixel(context, 15);

        mNameTextField = new ResizableArcherBoldTextView(context, null);
        mAgeTextField = new ArcherMediumTextView(context, null);
        // Single line keeps the age from wrapping inside its fixed-width slot.
        mAgeTextField.setSingleLine(true);
        addView(mNameTextField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mAgeTextField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 400 px width, 150 px age slot and 30 px padding cap the name at 220 px.
        int nameWidth = width - mAgeWidth - mAgePadding;
        // Both children get the parent's height spec unchanged, so either may be as tall as this
        // view allows.
        mNameTextField.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
        mAgeTextField.measure(MeasureSpec.makeMeasureSpec(mAgeWidth, MeasureSpec.AT_MOST), heightMeasureSpec);


        // Reports exactly the sizes carried by the specs, whatever their mode, rather than a size
        // derived from the children.
        setMeasuredDimension(width, height);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed relative to this view, so its left position l plays no part.
        int width = mNameTextField.getMeasuredWidth() + mAgeTextField.getMeasuredWidth() + mAgePadding;

        int nameHeight = mNameTextField.getMeasuredHeight();
        int ageHeight = mAgeTextField.getMeasuredHeight();
        int maxHeight = Math.max(nameHeight, ageHeight);

        int totalWidh = r - l;
        int totalHeight = b - t;

        // Vertical centring uses the taller child; a 100 px height and a 40 px tallest child give
        // a top of 30.
        int top = ((totalHeight - maxHeight) / 2);
        // Example: total width 400, name 200, age 60 and padding 30 give a pair width of 290 and a
        // left offset of 55.
        int leftOffset = (totalWidh - width) / 2;

        int nameTop = top;
        int nameBottom = top + nameHeight;
        int nameLeft = leftOffset;
        int nameRight = nameLeft + mNameTextField.getMeasuredWidth();

        int ageLeft = nameRight + mAgePadding;
        int ageRight = ageLeft + mAgeTextField.getMeasuredWidth();

        // getBaseline returns -1 when the name has no baseline, which skips the alignment below
        // and leaves the age top-aligned with the name.
        int baseline = mNameTextField.getBaseline();


        int ageTop = top;
        int ageBottom = top + ageHeight;

        // Shifting the age by the difference of the baselines puts both on one line; a name
        // baseline of 30 and an age baseline of 20 move the age down 10 px.
        if (baseline > -1) {
            // do the baseline alignment
            ageTop += baseline - mAgeTextField.getBaseline();
            ageBottom += baseline - mAgeTextField.getBaseline();
        }

        mNameTextField.layout(nameLeft, nameTop, nameRight, nameBottom);
        mAgeTextField.layout(ageLeft, ageTop, ageRight, ageBottom);
    }


    /**
     * Styling step that setProfile applies to each of the two text views, using the shown profile.
     */
    public static interface INameAgeViewStrategy {
        public void apply(TextView textView, Profile profile);
    }

    /**
     * Uses white text, or black when the profile's top colour has a perceived brightness above
     * 0.9, and adds a grey shadow.
     */
    public static class ShadowStratgegy implements INameAgeViewStrategy {

        @Override
        public void apply(TextView textView, Profile profile) {
            Resources resources = textView.getResources();
            int textColor = textView.getResources().getColor(R.color.jalnoria_white);
            // Color.parseColor throws IllegalArgumentException if the profile's colour string
            // cannot be parsed.
            int topColor = Color.parseColor(profile.getColorTop());
            if (StaticResources.getPerceivedBrightness(topColor) > 0.9) {
                textColor = textView.getResources().getColor(R.color.jalnoria_black);
            }
            textView.setTextColor(textColor);
            // The negative dy puts the shadow one display point above the text, and the 0.01
            // radius keeps it almost sharp.
            textView.setShadowLayer(0.01f, 0f, -StaticResources.convertDisplayPointsToPixel(textView.getContext(), 1), resources.getColor(R.color.jalnoria_text_dark_grey_777777));
        }

    }

    /**
     * Colours the text with the profile's bottom colour, or black when that colour's perceived
     * brightness is above 0.9, and clears any shadow a previous strategy set.
     */
    public static class ProfileColorStratgegy implements INameAgeViewStrategy {

        @Override
        public void apply(TextView textView, Profile profile) {
            int bottomColor = Color.parseColor(profile.getColorBottom());
            int textColor = bottomColor;
            if (StaticResources.getPerceivedBrightness(bottomColor) > 0.9) {
                textColor = textView.getResources().getColor(R.color.jalnoria_black);
            }
            textView.setTextColor(textColor);
            textView.setShadowLayer(0, 0, 0, 0);
        }

    }

}
