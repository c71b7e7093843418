/*
 * Builds the last onboarding page, index 2, which shows one of two login buttons and forwards a
 * tap on it to the action listener's loginTapped. Which button appears is decided once, while
 * building, from the boolean stored under userDidLoginBefore in the app's value store, so a later
 * change to that value only shows after the view is built again.
 */
package ch.norvirix.android.jalnoria.ui.hisociety;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.util.StaticResources;

public class HiSocietyLoginView extends FrameLayout implements IHiSocietyView {

    private IHiSocietyViewActionListener mListener;

    public HiSocietyLoginView(Context context) {
        super(context);
        buildView();
    }

    public HiSocietyLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildView();
    }

    private void buildView() {
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_hi_society_login, this, true);

        View hideLoginButton;
        View showLoginButton;
        // Only one of the two login buttons is shown, depending on whether the user logged in before.
        boolean userDidLoginBefore = AppService.getInstance().getValueStore().getBoolean("userDidLoginBefore");
        // A first-time user sees intro_login_button and login_button is hidden; a returning user
        // gets the reverse.
        if (!userDidLoginBefore) {
            hideLoginButton = findViewById(R.id.login_button);
            showLoginButton = findViewById(R.id.intro_login_button);
        } else {
            hideLoginButton = findViewById(R.id.intro_login_button);
            showLoginButton = findViewById(R.id.login_button);
        }
        hideLoginButton.setVisibility(GONE);
        showLoginButton.setVisibility(VISIBLE);

        // Only the visible button gets a click listener, so the hidden one does nothing if shown
        // later; taps with no listener set are ignored.
        showLoginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IHiSocietyViewActionListener listener = getActionListener();
                if (listener != null) {
                    listener.loginTapped();
                }
            }
        });
    }

    @Override
    public int getIndex() {
        return 2;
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
