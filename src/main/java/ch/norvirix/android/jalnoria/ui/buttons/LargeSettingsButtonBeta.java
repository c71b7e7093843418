/*
 * Follows the same pattern as LargeSettingsButton with its own layout and styleable set, adding an
 * image view whose drawable comes from the betaImage attribute, with no icon margin handling.
 * Construction inflates the layout, then init() fills the icon, title, subtext and beta image,
 * recycles the TypedArray and attaches a touch listener that shows the selected background from
 * press until release or cancel.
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

public class LargeSettingsButtonBeta extends FrameLayout {
    public LargeSettingsButtonBeta(Context context, AttributeSet attrs) {
        super(context, attrs);
        StaticResources.getLayoutInflator(context).inflate(R.layout.ui_large_settings_button_beta, this, true);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read from the LargeSettingsButtonBeta styleable, so the XML must use its
        // names (titleText, subText, iconImage, betaImage) rather than those of
        // LargeSettingsButton.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LargeSettingsButtonBeta);
        ImageView leftImageView = (ImageView)findViewById(R.id.icon_view);
        TextView titleTextView = (TextView)findViewById(R.id.title_text_view);
        TextView textView = (TextView)findViewById(R.id.text_view);
        ImageView betaSign = (ImageView)findViewById(R.id.beta_sign);
        textView.setText(typedArray.getString(R.styleable.LargeSettingsButtonBeta_subText));
        titleTextView.setText(typedArray.getString(R.styleable.LargeSettingsButtonBeta_titleText));
        textView.setTextColor(typedArray.getColor(R.styleable.LargeSettingsButtonBeta_subTextColor, 1));
        titleTextView.setTextColor(typedArray.getColor(R.styleable.LargeSettingsButtonBeta_titleTextColor, 1));
        this.setBackgroundResource(R.drawable.btn_mainmenu_standard);

        leftImageView.setImageDrawable(typedArray.getDrawable(R.styleable.LargeSettingsButtonBeta_iconImage));
        // A missing betaImage attribute yields a null drawable, which leaves the beta image empty.
        betaSign.setImageDrawable(typedArray.getDrawable(R.styleable.LargeSettingsButtonBeta_betaImage));

        typedArray.recycle();
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionMasked = event.getActionMasked();
                // Only down, up and cancel change the background; move events keep whatever was
                // set last, and returning false lets the view's own click handling run.
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        LargeSettingsButtonBeta.this.setBackgroundResource(R.drawable.btn_mainmenu_selected);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        LargeSettingsButtonBeta.this.setBackgroundResource(R.drawable.btn_mainmenu_standard);
                        break;
                }

                return false;
            }
        });

    }
}
