/*
 * Inflates the no-location layout into itself and forwards taps on its settings button to a
 * listener set by the owner. Every constructor runs setup, so the button is wired however the view
 * is created. Taps that come before a listener is set, or after it is set to null, are ignored.
 */
package ch.norvirix.android.jalnoria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class NoLocationView extends LinearLayout {
    private INoLocationViewActionListener mActionListener;

    public NoLocationView(Context context) {
        super(context);
        setup();
    }

    public NoLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public NoLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        // attachToRoot true makes the inflated views direct children of this LinearLayout.
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_no_location, this, true);
        findViewById(R.id.open_settings_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onSettingsButtonTapped();
                }
            }
        });
    }

    public void setActionListener(INoLocationViewActionListener listener) {
        mActionListener = listener;
    }

    public interface INoLocationViewActionListener {

        public void onSettingsButtonTapped();
    }
}
