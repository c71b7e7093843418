/*
 * Shows the cached account profile in a ProfileFragment inside the SimpleFragmentActivity shell,
 * under the profile preview title. The fragment is colored with two ints the launching intent
 * supplies under TOP_COLOR_KEY and BOTTOM_COLOR_KEY.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.os.Bundle;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.fragments.ProfileFragment;

/**
 * Preview of the profile
 */
public class SignupProfilePreviewActivity extends SimpleFragmentActivity {

    private SettingsProfile mProfile;
    /**
     * Intent extra keys that callers must fill with the two color ints read in getFragment.
     */
    public static final String TOP_COLOR_KEY = "topColor";
    public static final String BOTTOM_COLOR_KEY = "bottomColor";

    @Override
    protected int getActivityTitle() {
        return R.string.profilePreviewTitle;
    }

    @Override
    protected JalnoriaFragment getFragment() {
        ProfileFragment profileFragment = new ProfileFragment();
        // Blocks the calling thread until the cache observable emits, and keeps only the first
        // profile.
        mProfile = AppService.getInstance().getAccountService().getMeFromCache().toBlocking().first();
        profileFragment.setProfile(mProfile);
        // Bundle.getInt yields 0 for a key that was not put in the extras.
        int topColor = getIntent().getExtras().getInt(TOP_COLOR_KEY);
        int bottomColor = getIntent().getExtras().getInt(BOTTOM_COLOR_KEY);
        profileFragment.setColors(topColor, bottomColor);
        return profileFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
