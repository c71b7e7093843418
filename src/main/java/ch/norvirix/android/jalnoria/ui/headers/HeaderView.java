/*
 * Header bar that shows either the logo image or a title, with a left and a right slot that each
 * hold an icon and a text button. updateConfiguration stores an IHeaderViewConfiguration and
 * applies it to both slots through updateButtonConfig. setDownState(true) swaps the logo for an
 * arrow, hides the left slot and optionally shows a given right button. While in that down state,
 * onTouchEvent consumes every touch, switches the arrow between pressed and standard drawables,
 * and calls headerTapped on release. setDownState(false) and updateRightIcon use the stored
 * configuration, so updateConfiguration has to run before them.
 */
package ch.norvirix.android.jalnoria.ui.headers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class HeaderView extends RelativeLayout {

    private IHeaderViewConfiguration mConfig;
    private ImageView mHeaderImage;
    private final ImageView mHeaderLeftIcon;
    private TextView mHeaderTitle;
    private final ImageView mHeaderRightIcon;

    /**
     * True only between setDownState(true) and the next updateConfiguration; it decides whether
     * the header consumes touches.
     */
    private boolean mDown;
    private final Button mHeaderLeftButton;
    private final Button mHeaderRightButton;

    public HeaderView(Context context, AttributeSet attrs){
        super(context, attrs);
        StaticResources.getLayoutInflator(context).inflate(R.layout.ui_header, this, true);
        mHeaderImage = (ImageView) findViewById(R.id.jalnoria_header_image);
        mHeaderTitle = (TextView) findViewById(R.id.jalnoria_header_title);
        mHeaderRightIcon = (ImageView) findViewById(R.id.jalnoria_header_right_icon);
        mHeaderRightButton = (Button) findViewById(R.id.right_button);
        mHeaderLeftIcon = (ImageView) findViewById(R.id.jalnoria_header_left_icon);
        mHeaderLeftButton = (Button) findViewById(R.id.left_button);
        setBackgroundColor(getResources().getColor(R.color.jalnoria_black));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // if the down state is active consume all the touch events inside
        boolean consumed = false;
        int action = event.getAction();
        if(mDown){
            consumed = true;
            Drawable d;
            switch (action){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    d = getResources().getDrawable(R.drawable.icon_arrowup_selected);
                    break;
                // Up, cancel and every other action fall back to the standard arrow.
                default:
                    d = getResources().getDrawable(R.drawable.icon_arrowup_standard);
            }
            mHeaderImage.setImageDrawable(d);
            // Relies on mConfig set by updateConfiguration.
            if (action == MotionEvent.ACTION_UP){
                // up performs action
                mConfig.headerTapped();
            }
        }
        return consumed;
    }

    public void updateConfiguration(IHeaderViewConfiguration config){
        mConfig = config;
        if (config.showTitle()){
            mHeaderImage.setVisibility(View.INVISIBLE);
            mHeaderTitle.setVisibility(View.VISIBLE);

            // A custom string wins over the resource title. Otherwise newlines in the resource
            // text become spaces, so "Line1\nLine2" shows as "Line1 Line2".
            if (config.getStringTitle() != null) {
                mHeaderTitle.setText(config.getStringTitle());
            } else {
                String text = getResources().getString(config.getTitle());
                text = text.replaceAll("\n", " ");
                mHeaderTitle.setText(text);
            }
        } else {
            mHeaderImage.setVisibility(View.VISIBLE);
            mHeaderTitle.setVisibility(View.INVISIBLE);
        }
        updateButtonConfig(config.getRightButton(), mHeaderRightIcon, mHeaderRightButton);
        updateButtonConfig(config.getLeftButton(), mHeaderLeftIcon, mHeaderLeftButton);
        // Clearing the flag means a fresh configuration always leaves the down state, so touches
        // are no longer consumed.
        mDown = false;
    }

    public void setDownState(boolean down, IHeaderButtonConfiguration rightButtonConfig) {
        // set the down background if the button was pressed
        // otherwise render the full button configuration
        mDown = down;
        // The logo is the default; it stays in place after the non-down branch has reapplied the
        // configuration.
        Drawable d = getResources().getDrawable(R.drawable.logo_jalnoria);
        if (mDown){
            d = getResources().getDrawable(R.drawable.icon_arrowup);
            mHeaderLeftButton.setVisibility(View.INVISIBLE);
            mHeaderLeftIcon.setVisibility(View.INVISIBLE);
            if (rightButtonConfig !=null){
                updateButtonConfig(rightButtonConfig, mHeaderRightIcon, mHeaderRightButton);
            } else {
                mHeaderRightButton.setVisibility(View.INVISIBLE);
                mHeaderRightIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            // Reapplies the stored configuration, which also resets mDown to false.
            updateConfiguration(mConfig);
        }
        mHeaderImage.setImageDrawable(d);
    }
    public void setDownState(boolean down){
        setDownState(down,null);
    }

    // shows or hides the right icon independently of the button configuration
    public void showRightIcon(boolean showIcon){
     // Changes only visibility; the next updateConfiguration or setDownState call sets it again
     // from the button configuration.
     if (showIcon){
         mHeaderRightIcon.setVisibility(VISIBLE);
     } else {
         mHeaderRightIcon.setVisibility(INVISIBLE);
     }
    }

    /**
     * Icon is checked first, so a configuration that asks for both shows only the icon. In the
     * icon case the hidden text button keeps a 30 dp width as spacing; in the case with neither,
     * it shrinks to 1 pixel.
     */
    private void updateButtonConfig(final IHeaderButtonConfiguration buttonConfig, ImageView headerIcon, Button headerButton) {
        if (buttonConfig.showIcon()){
            headerIcon.setVisibility(View.VISIBLE);
            hideTextButton(headerButton,true);
            headerIcon.setOnClickListener(v -> buttonConfig.tapped());
            int resId = buttonConfig.getIcon();
            headerIcon.setImageResource(resId);
            // set the tag which is used to read back the icon resource id
            headerIcon.setTag(resId);
        } else if (buttonConfig.showText()){
            headerIcon.setVisibility(View.INVISIBLE);
            showTextButton(headerButton);
            headerButton.setText(buttonConfig.getText());
            headerButton.setOnClickListener(v -> buttonConfig.tapped());
        } else {
            // this is the no icon w/o padding case
            headerIcon.setVisibility(View.INVISIBLE);
            hideTextButton(headerButton,false);
        }
    }

    private void showTextButton(Button headerButton) {
        headerButton.setVisibility(View.VISIBLE);
        // Resets any fixed width that hideTextButton set on an earlier configuration.
        ViewGroup.LayoutParams layoutParams = headerButton.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        headerButton.setLayoutParams(layoutParams);
    }

    private void hideTextButton(Button headerButton, boolean hasPadding) {
        headerButton.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = headerButton.getLayoutParams();
        //hardcoded width
        if (hasPadding) {
            layoutParams.width = StaticResources.convertDisplayPointsToPixel(getContext(), 30);
        } else {
            layoutParams.width = 1;
        }
        headerButton.setLayoutParams(layoutParams);
    }

    public void updateRightIcon(int newIcon) {
        // Only the current right button decides; with no configuration yet, the call does nothing.
        // The tag is not changed, so getRightIconResourceId still returns the id set by
        // updateButtonConfig.
        if (mConfig != null && mConfig.getRightButton().canUpdateIcon()) {
            mHeaderRightIcon.setImageDrawable(getResources().getDrawable(newIcon));
        }
    }

    public int getRightIconResourceId() {
        int resourceId = 0;
        try {
            // A missing tag fails on unboxing and a non-Integer tag fails on the cast; both are
            // caught, so the result is 0.
            resourceId = (Integer) mHeaderRightIcon.getTag();
        } catch (Exception e) { }
        return resourceId;
    }
}
