/*
 * Contract for a signup step: take the shared profile, handle Next, and decide whether advancing
 * is allowed.
 */
package ch.norvirix.android.jalnoria.ui.fragments.signup;

import ch.norvirix.android.jalnoria.services.model.SettingsProfile;

public interface ISignupFragment {
    public void updateProfile(SettingsProfile profile);
    public void onNextTapped();
    public boolean canGoNext();
}
