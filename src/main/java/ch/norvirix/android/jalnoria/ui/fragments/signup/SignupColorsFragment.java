/*
 * Signup step for choosing the top and bottom profile colors, built on the shared color picker
 * screen. The profile comes in through updateProfile and goes back to the picker base class
 * through getProfileObservable. On Next, the two picker choices are written into the profile and
 * their positions into the JSON cache. Preview opens a separate activity and passes it only the
 * two color ints.
 */
package ch.norvirix.android.jalnoria.ui.fragments.signup;

import android.os.Bundle;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.ColorPickerPosition;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.activities.BaseJalnoriaActivity;
import ch.norvirix.android.jalnoria.ui.activities.SignupProfilePreviewActivity;
import ch.norvirix.android.jalnoria.ui.fragments.ColorPickerFragment;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.profile.ColorPicker;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class SignupColorsFragment extends ColorPickerFragment implements ISignupFragment {

    /**
     * Set only by updateProfile. onNextTapped dereferences it, so a profile must be pushed in
     * before Next is handled.
     */
    private SettingsProfile mSettingsProfile;

    @Override
    public void updateProfile(SettingsProfile profile) {
        mSettingsProfile = profile;
        profileUpdated(profile);
    }

    @Override
    public void onNextTapped() {
        // Both pickers are written into the profile, and then their positions are cached. An
        // IOException from the cache is printed, and the step still completes.
        mSettingsProfile.setPicker(mPickerBottom);
        mSettingsProfile.setPicker(mPickerTop);

        try {
            AppService.getInstance().getJsonCacheService().put(COLOR_PICKER_POSITION, new ColorPickerPosition(mPickerTop, mPickerBottom));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * No check is made here, so this step never blocks Next.
     */
    @Override
    public boolean canGoNext() {
        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_color_picker;
    }

    @Override
    protected Observable<SettingsProfile> getProfileObservable() {
        // Each subscription reads mSettingsProfile at that moment, emits it once and completes. A
        // subscription made before updateProfile therefore emits null.
        return Observable.create(new Observable.OnSubscribe<SettingsProfile>() {
            @Override
            public void call(Subscriber<? super SettingsProfile> subscriber) {
                subscriber.onNext(mSettingsProfile);
                subscriber.onCompleted();
            }
        }
        );
    }

    @Override
    public IHeaderViewConfiguration getHeaderConfiguration() {
        return super.getHeaderConfiguration();
    }

    @Override
    public void pickerDidChange(ColorPicker picker) {
        super.pickerDidChange(picker);
    }

    @Override
    protected void previewTapped() {
        // Assumes the host activity is a BaseJalnoriaActivity; any other host throws
        // ClassCastException here.
        BaseJalnoriaActivity jalnoriaActivity = (BaseJalnoriaActivity) getActivity();
        Bundle args = new Bundle();
        args.putInt(SignupProfilePreviewActivity.TOP_COLOR_KEY, mPickerTop.getColor());
        args.putInt(SignupProfilePreviewActivity.BOTTOM_COLOR_KEY, mPickerBottom.getColor());
        jalnoriaActivity.startActivity(SignupProfilePreviewActivity.class, ActivityTransitionType.DEFAULT, args);
        AppService.getInstance().getRuntimeService().trackEvent("Colorpicker", "View preview");
    }
}
