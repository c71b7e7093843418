/*
 * Builds the first onboarding page from a layout and hands taps on its next button to an action
 * listener, which is asked to move to the page after this one. The page reports index 0, and the
 * host supplies the listener through setActionListener after construction.
 */
package ch.norvirix.android.jalnoria.ui.hisociety;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class HiSocietyIntroView extends FrameLayout implements IHiSocietyView {

    private IHiSocietyViewActionListener mListener;

    public HiSocietyIntroView(Context context) {


        super(context);
        buildView();
    }

    public HiSocietyIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildView();
    }

    private void buildView() {

        // Inflating with attachToRoot true makes this FrameLayout the parent of the layout, so
        // findViewById below can find the button.
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_hi_society_intro, this, true);

        View nextButton = findViewById(R.id.intro_next_button);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IHiSocietyViewActionListener listener = getActionListener();
                // Taps made before a listener is set are dropped; with index 0 this requests page
                // 1, animated.
                if(listener != null){
                	listener.setViewIndex(getIndex()+1, true);
                }
            }
        });
    }

    @Override
    public int getIndex() {
        return 0;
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
