/*
 * Builds the middle onboarding page, index 1, with agree and disagree buttons whose taps go to the
 * action listener set through setActionListener. Agreeing asks the listener to move on to the next
 * page with animation; disagreeing calls declineTapped and leaves the page choice to the listener.
 */
package ch.norvirix.android.jalnoria.ui.hisociety;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class HiSocietyManifestView extends FrameLayout implements IHiSocietyView {

    private IHiSocietyViewActionListener mListener;

    public HiSocietyManifestView(Context context) {
        super(context);
        buildView();
    }

    public HiSocietyManifestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildView();
    }

    private void buildView() {

        // attachToRoot true places the layout inside this view before the buttons are looked up.
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_hi_society_manifest, this, true);

        View agreeButton = findViewById(R.id.intro_agree_button);
        agreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IHiSocietyViewActionListener listener = getActionListener();
                
                if (listener != null) {
                	// getIndex() + 1 is 2 here, the index the login page reports; with no listener
                	// the tap is dropped.
                	listener.setViewIndex(getIndex() + 1, true);
                }
            }
        });

        // Disagree does not change the index itself, so what follows a decline is up to the
        // listener.
        View disAgreeButton = findViewById(R.id.intro_disagree_button);
        disAgreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IHiSocietyViewActionListener listener = getActionListener();
                if (listener != null) {
                    listener.declineTapped();
                }
            }
        });
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public View getView() {
        return this;
    }

    private IHiSocietyViewActionListener getActionListener() {
        return mListener;
    }

    @Override
    public void setActionListener(IHiSocietyViewActionListener listener) {
        mListener = listener;
    }

}
