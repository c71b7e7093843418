/*
 * Signup step that shows the user's own profile photos in a stripped-down profile detail view. It
 * runs the detail fragment in MINE mode, opts out of subscribing to the profile and receives it
 * through updateProfile. Next is allowed only once the profile has at least one photo.
 */
package ch.norvirix.android.jalnoria.ui.fragments.signup;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.IProfileDetailViewActionListener;
import ch.norvirix.android.jalnoria.ui.fragments.ProfileDetailFragment;
import ch.norvirix.android.jalnoria.ui.profile.ProfileDetailView;

public class SignupProfilePictureDetailFragment extends ProfileDetailFragment implements ISignupFragment {

    /**
     * The mode is set in the constructor, before any view or profile exists.
     */
    public SignupProfilePictureDetailFragment() {
        setMode(ProfileFragmentMode.MINE);
    }

    @Override
    protected boolean shouldSubscribeToProfile() {
        return false;
    }

    @Override
    protected ProfileDetailView.IProfileDetailViewConfiguration getProfileViewConfiguration() {
        // Hides the gradient, controls, text and distance/activity, and skips Facebook data.
        // getProfile reads mProfile on every call, so it sees later updates.
        return new ProfileDetailView.IProfileDetailViewConfiguration() {
            @Override
            public boolean showGradient() {
                return false;
            }

            @Override
            public boolean showControls() {
                return false;
            }

            @Override
            public boolean showText() {
                return false;
            }

            @Override
            public IProfileDetailViewActionListener getActionListener() {
                return SignupProfilePictureDetailFragment.this;
            }

            @Override
            public Profile getProfile() {
                return mProfile;
            }

            @Override
            public ProfileFragmentMode getMode() {
                return ProfileFragmentMode.MINE;
            }

            @Override
            public boolean showDistanceAndActivity() {
                return false;
            }

            @Override
            public boolean loadFacebookData() {
                return false;
            }
        };
    }

    @Override
    public void updateProfile(SettingsProfile profile) {
        profileUpdated(profile);
    }

    @Override
    public void onNextTapped() {

    }

    /**
     * Requires mProfile and its photo list to be set. With an empty list, the no-photos alert is
     * shown and returning false keeps the flow on this step.
     */
    @Override
    public boolean canGoNext() {
        boolean haveSelectedAtLeastOnePhoto = mProfile.getPhotos().size() > 0;
        if (!haveSelectedAtLeastOnePhoto) {
            showAlert(getString(R.string.no_photos_text));
        }
        return haveSelectedAtLeastOnePhoto;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_signup_profile_picture;
    }

    @Override
    public void openColorPicker() {
        super.openColorPicker();
    }
}
