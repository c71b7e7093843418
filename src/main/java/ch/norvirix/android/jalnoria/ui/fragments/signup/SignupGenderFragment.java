/*
 * Signup step for choosing one's sex and which genders one is interested in, using two radio
 * groups. updateProfile stores the profile and, once the view exists, wires the group listeners
 * and checks the stored choices; onResume repeats this for a profile that arrived early. Every
 * change is written into the profile and saved to the account straight away, so Next has nothing
 * left to do. A same-sex combination shows an alert, but the choice is still kept.
 */
package ch.norvirix.android.jalnoria.ui.fragments.signup;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.GenderInterests;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.fragments.JalnoriaFragment;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

public class SignupGenderFragment extends JalnoriaFragment implements ISignupFragment {
    /**
     * The last profile pushed in. The listeners edit this same object, so it carries the user's
     * choices.
     */
    private SettingsProfile mProfile;

    /**
     * No Rx subscriptions are needed here; all input comes from updateProfile and the radio
     * groups.
     */
    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A profile pushed in before the view existed is shown now.
        if (mProfile != null) {
            updateProfile(mProfile);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows the profile once the view exists; a profile pushed in before onCreateView is kept for
     * onResume.
     */
    @Override
    public void updateProfile(final SettingsProfile profile) {
        mProfile = profile;
        View viewContainer = getView();
        if (viewContainer != null) {
            final RadioGroup genderGroup = (RadioGroup) viewContainer.findViewById(R.id.gender_group);
            final RadioGroup interestedInGroup = (RadioGroup)  viewContainer.findViewById(R.id.interested_in_group);

            RadioButton genderMale = (RadioButton)viewContainer.findViewById(R.id.male_button);
            RadioButton genderFemale = (RadioButton)viewContainer.findViewById(R.id.female_button);

            RadioButton interestedBoth = (RadioButton)viewContainer.findViewById(R.id.both_button);
            RadioButton interestedMales = (RadioButton)viewContainer.findViewById(R.id.males_button);
            RadioButton interestedFemales = (RadioButton)viewContainer.findViewById(R.id.females_button);

            // setOnCheckedChangeListener replaces any listener from an earlier call, so repeated
            // calls from onResume do not stack listeners. Here any id other than the male button
            // counts as female. The alert fires when the stored interest matches the chosen sex,
            // for example interest MALE and the male button tapped, but the sex is set either way.
            genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    if (profile != null) {
                        if (checkedId == R.id.male_button){
                            if (profile.getInterestedIn() != null && profile.getInterestedIn().equals(GenderInterests.MALE)) {
                                showAlert(getString(R.string.gayAlert));
                            }
                            profile.setSex("m");
                        } else {
                            if (profile.getInterestedIn() != null && profile.getInterestedIn().equals(GenderInterests.FEMALE)) {
                                showAlert(getString(R.string.lesbianAlert));
                            }
                            profile.setSex("f");
                        }
                        // Saved at once: the profile is reloaded from the server once a photo is
                        // picked, and that reload must keep the choice.
                        AppService.getInstance().getAccountService().saveMe(profile, false);
                    }
                }
            });
            // Ids other than the both and males buttons fall through to FEMALE. The alert compares
            // against the stored sex string, "m" or "f".
            interestedInGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    // The sex may not be chosen yet; then no alert is shown.
                    if (checkedId == R.id.both_button) {
                        profile.setInterestedIn(GenderInterests.BOTH);
                    } else if (checkedId == R.id.males_button) {
                        if ("m".equals(profile.getSex())) {
                            showAlert(getString(R.string.gayAlert));
                        }
                        profile.setInterestedIn(GenderInterests.MALE);
                    } else {
                        if ("f".equals(profile.getSex())) {
                            showAlert(getString(R.string.lesbianAlert));
                        }
                        profile.setInterestedIn(GenderInterests.FEMALE);
                    }
                    AppService.getInstance().getAccountService().saveMe(profile, false);
                }
            });
            // A sex other than "m" selects female; with none stored yet, no gender button is toggled.
            GenderInterests interestedIn = profile.getInterestedIn();

            if ("m".equals(profile.getSex())){
                genderMale.toggle();
            } else if (profile.getSex() != null) {
                genderFemale.toggle();
            }

            // The listeners are attached above, so each toggle here runs them. Restoring a stored
            // choice therefore saves the profile again and can repeat the same-sex alert. toggle
            // only checks a button that is still unchecked.
            if (interestedIn != null) {
                switch (interestedIn) {
                    case FEMALE:
                        interestedFemales.toggle();
                        break;
                    case MALE:
                        interestedMales.toggle();
                        break;
                    case BOTH:
                        interestedBoth.toggle();
                        break;
                }
            }
        }
    }

    /**
     * Choices are saved on every change, so Next adds nothing here.
     */
    @Override
    public void onNextTapped() {

    }

    /**
     * Next is never blocked, even when neither group has a selection.
     */
    @Override
    public boolean canGoNext() {
        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_signup_gender;
    }
}
