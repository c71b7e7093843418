/*
 * Builds a menu-style settings button from XML attributes: a left icon, a title and a smaller line
 * of text, each with its own color. The constructor inflates the layout first so init() can find
 * the child views. init() then copies the styled attributes into them and installs a touch
 * listener that swaps between the standard and selected backgrounds.
 */
package ch.norvirix.android.jalnoria.ui.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class LargeSettingsButton extends FrameLayout {
    /**
     * The only constructor takes an AttributeSet, so instances come from layout XML or from code
     * that supplies attributes.
     */
    public LargeSettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StaticResources.getLayoutInflator(context).inflate(R.layout.ui_large_settings_button, this, true);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LargeSettingsButton);

        ImageView leftImageView = (ImageView)findViewById(R.id.icon_view);
        TextView titleTextView = (TextView)findViewById(R.id.title_text_view);
        TextView textView = (TextView)findViewById(R.id.text_view);
        textView.setText(typedArray.getString(R.styleable.LargeSettingsButton_largeButtonSmallText));
        titleTextView.setText(typedArray.getString(R.styleable.LargeSettingsButton_largeButtonText));
        // The second argument is the color used when the attribute is not set.
        textView.setTextColor(typedArray.getColor(R.styleable.LargeSettingsButton_largeButtonSmallTextColor, 1));
        titleTextView.setTextColor(typedArray.getColor(R.styleable.LargeSettingsButton_largeButtonTextColor, 1));
        this.setBackgroundResource(R.drawable.btn_mainmenu_standard);

        leftImageView.setImageDrawable(typedArray.getDrawable(R.styleable.LargeSettingsButton_leftImage));

        LayoutParams params = (LayoutParams)leftImageView.getLayoutParams();

        // Start margin in pixels, 7 px when the attribute is absent, written into the icon's
        // existing layout params object.
        params.setMarginStart(typedArray.getDimensionPixelSize(R.styleable.LargeSettingsButton_largeImageLeftMargin, 7));
        // Recycled after the last attribute read; typedArray must not be used after this line.
        typedArray.recycle();
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionMasked = event.getActionMasked();
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        LargeSettingsButton.this.setBackgroundResource(R.drawable.btn_mainmenu_selected);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        LargeSettingsButton.this.setBackgroundResource(R.drawable.btn_mainmenu_standard);
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs.
                return false;
            }
        });

    }
}
