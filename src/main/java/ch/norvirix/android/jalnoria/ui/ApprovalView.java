/*
 * Shows a hotness value between 0 and 1 as a level label, a sentence built from that label and a
 * rotated needle image, and passes taps on its info and access-code buttons to an
 * IApprovalViewActionListener. Every constructor runs setup, which inflates ui_approve and binds
 * the views. setHotness stores the value and updates the text. The needle is turned either there,
 * when the view is already attached, or in onAttachedToWindow, which uses the last stored hotness.
 */
package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class ApprovalView extends LinearLayout {
    public interface IApprovalViewActionListener {
        public void infoTapped();

        public void accessCodeTapped();
    }

    private TextView mHotnessLabel;
    private TextView mHottnessText;
    private ImageView mRotator;
    /**
     * Last value passed to setHotness, starting at 0; onAttachedToWindow reads it to place the
     * needle.
     */
    private float mHotness;
    private IApprovalViewActionListener mActionListener;

    public ApprovalView(Context context) {
        super(context);
        setup();
    }

    public ApprovalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ApprovalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Picks one of six labels by floor(hotness * 6): 0.5 gives index 3, which is level 3, and 1.0
     * gives 6, which is clamped to 5. Only the upper end is clamped, so hotness is expected to be
     * at least 0.
     */
    public void setHotness(float hotness) {
        mHotness = hotness;
        final int[] txts = new int[]{
                R.string.barometerLevel0,
                R.string.barometerLevel1,
                R.string.barometerLevel2,
                R.string.barometerLevel3,
                R.string.barometerLevel4,
                R.string.barometerLevel5
        };
        double index = Math.floor(mHotness * txts.length);
        index = Math.min(index, txts.length - 1);
        final int txt = txts[(int) index];
        String hotnessText = getResources().getString(txt);
        mHotnessLabel.setText(hotnessText);
        // waitingViewText is a format string that receives the chosen level label as its argument.
        mHottnessText.setText(String.format(getResources().getString(R.string.waitingViewText), hotnessText));
        // Once attached, the needle turns to the new value at once; before, the attach turns it.
        if (isAttachedToWindow()) {
            mRotator.animate().rotation(normalize(mHotness, 0, 1, 0.3f, 0.9f) * 95f).setDuration(600).setInterpolator(new OvershootInterpolator(1));
        }
    }

    public IApprovalViewActionListener getActionListener() {
        return mActionListener;
    }

    public void setActionListener(IApprovalViewActionListener listener) {
        mActionListener = listener;
    }

    /**
     * Maps x linearly from oldMin..oldMax onto newMin..newMax and clamps the result to that range.
     * For example, 0.5 mapped from 0..1 onto 0.3..0.9 gives 0.6, which times 95 turns the needle
     * to 57 degrees.
     */
    private float normalize(float x, float oldMin, float oldMax, float newMin, float newMax) {
        float value = (x - oldMin) / (oldMax - oldMin) * (newMax - newMin) + newMin;
        return Math.min(Math.max(value, newMin), newMax);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The needle turns between 28.5 and 85.5 degrees, since the hotness is mapped onto
        // 0.3..0.9 and then scaled by 95. Hotness set after attach turns it in setHotness.
        mRotator.animate().rotation(normalize(mHotness, 0, 1, 0.3f, 0.9f) * 95f).setStartDelay(500).setDuration(600).setInterpolator(new OvershootInterpolator(1));
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * LinearLayout and findViewById can reach them.
     */
    private void setup() {
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_approve, this, true);
        mRotator = (ImageView) findViewById(R.id.waitometer_rotate_handle);
        mHotness = 0;
        mHotnessLabel = (TextView) findViewById(R.id.hotness_label);
        mHottnessText = (TextView) findViewById(R.id.hotness_text);
        findViewById(R.id.info_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionListener.infoTapped();
            }
        });

        findViewById(R.id.access_code_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the listener through the getter and does nothing when none has been set.
                IApprovalViewActionListener listener = getActionListener();
                if (listener != null) {
                    listener.accessCodeTapped();
                }
            }
        });
    }
}
