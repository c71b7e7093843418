/*
 * Lets the user choose colors for a profile's top and bottom pickers, either with free pickers or
 * with a row of preset color buttons, and then save them. On each resume it takes the first
 * profile from the account service and hands it to the ProfileOverviewView in profileUpdated. Only
 * after that does updateViewState wire up the buttons, mode switch and preview. Within this class,
 * mPickerTop and mPickerBottom are set only when the overview view reports pickers through
 * pickerDidChange. Preset taps fill the bottom and top slots in turn. The header's save button
 * writes both pickers into the profile, caches their positions and saves the profile before
 * closing the screen.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.SaveResult;
import ch.norvirix.android.jalnoria.services.model.ColorPickerPosition;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.ColorPickerChangeListener;
import ch.norvirix.android.jalnoria.ui.buttons.ColorSelectorButton;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.profile.ColorPicker;
import ch.norvirix.android.jalnoria.ui.profile.ColorPickerMode;
import ch.norvirix.android.jalnoria.ui.profile.ProfileOverviewView;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.jalnoria.util.StaticResources;
import ch.norvirix.android.dreiworks.rx.ObservableSubscriberPair;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;
import ch.norvirix.android.dreiworks.rx.SubscriberBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ColorPickerFragment extends JalnoriaOverlayFragment implements IHeaderConfigurationProvider, ColorPickerChangeListener {

    /**
     * Slot that the next tapped preset button fills. togglePreselectedColor flips it between
     * BOTTOM and TOP after every tap, so the first tap goes to the bottom picker; setMode does not
     * reset it.
     */
    private ColorPicker.Position currentPosition = ColorPicker.Position.BOTTOM;
    private View mRootContainer;
    private ProfileOverviewView mProfileOverviewView;
    SettingsProfile mProfile;
    /**
     * Key under which the top and bottom picker positions are stored in the JSON cache when
     * saving.
     */
    protected static final String COLOR_PICKER_POSITION = "ColorPickerPosition";
    /**
     * Button currently raised for each slot. togglePreselectedColor lowers the one it replaces,
     * and setMode sets both when preset mode starts.
     */
    private ColorSelectorButton currentTopButton;
    private ColorSelectorButton currentBottomButton;
    /**
     * Saving, preview and setMode all read these pickers, and updateViewState calls
     * mPickerTop.getMode(), so the pickers must have been reported before it runs.
     */
    protected ColorPicker mPickerTop;
    protected ColorPicker mPickerBottom;
    /**
     * Pending profile save; onDestroyView cancels it.
     */
    private Subscription mSaveSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept so that updateViewState can later look up the mode group, color
        // buttons, preview and switch button.
        mRootContainer = super.onCreateView(inflater, container, savedInstanceState);
        return mRootContainer;
    }

    @Override
    public void pickerDidChange(ColorPicker picker) {
        // Replaces the stored picker for the reported position with the new object, so later reads
        // get the latest picker.
        switch (picker.getPosition()) {
            case TOP:
                mPickerTop = picker;
                break;
            case BOTTOM:
                mPickerBottom = picker;
                break;
        }
    }

    private void bindColorButton(int id) {
        // Tapping a button that is already chosen leaves both slots unchanged. Any other tap
        // raises the button and assigns it to the current slot, with the overview recolored.
        final ColorSelectorButton button = (ColorSelectorButton) getView().findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!button.isChosen()) {
                    button.up();
                    togglePreselectedColor(button, true);
                }
            }
        });
    }

    /**
     * Assigns the tapped button to the slot named by currentPosition, lowers the button that slot
     * had, and moves currentPosition to the other slot. Example: with currentPosition BOTTOM,
     * tapping gray makes gray the bottom button, lowers the old bottom button and sets TOP.
     * Tapping violet next makes violet the top button and sets BOTTOM again.
     */
    private void togglePreselectedColor(ColorSelectorButton newColorButton, boolean colorize) {
        ColorPicker.Position newPosition = ColorPicker.Position.TOP;

        ColorSelectorButton oldButton;
        if (currentPosition.equals(ColorPicker.Position.BOTTOM)) {
            oldButton = currentBottomButton;
            currentBottomButton = newColorButton;
        } else {
            newPosition = ColorPicker.Position.BOTTOM;
            oldButton = currentTopButton;
            currentTopButton = newColorButton;
        }

        // currentPosition is read here, before it is flipped at the end, so the overview updates
        // the slot being filled.
        mProfileOverviewView.updateButtonColor(currentPosition, newColorButton);

        // With colorize false only the button color is set; the one caller here passes true.
        if (colorize) {
            mProfileOverviewView.updateColors();
        }
        if (oldButton != null) {
            oldButton.down();
        }
        currentPosition = newPosition;
    }

    /**
     * Stores the profile even when there is no view yet. The overview lookup and listener
     * registration happen once, on the first call with a view. Every call then loads the profile
     * into the overview and enables its pickers.
     */
    protected void profileUpdated(SettingsProfile profile) {
        mProfile = profile;

        if (getView() != null) {
            if (mProfileOverviewView == null) {
                mProfileOverviewView = (ProfileOverviewView) getView().findViewById(R.id.profile_overview_view);
                mProfileOverviewView.setColorPickerChangeListener(this);
            }
            mProfileOverviewView.setupProfile(profile);
            mProfileOverviewView.enableColorpicker();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public IHeaderViewConfiguration getHeaderConfiguration() {

        // The header shows the title string resource with text-only buttons: cancel on the left
        // and save on the right. Tapping the header itself does nothing.
        return new IHeaderViewConfiguration() {
            @Override
            public boolean showTitle() {
                return true;
            }

            @Override
            public int getTitle() {
                return R.string.colorpickerTitle;
            }

            @Override
            public String getStringTitle() {
                return null;
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new IHeaderButtonConfiguration() {
                    @Override
                    public boolean showIcon() {
                        return false;
                    }

                    @Override
                    public boolean showText() {
                        return true;
                    }

                    @Override
                    public int getIcon() {
                        return -1;
                    }

                    @Override
                    public String getText() {
                        return StaticResources.getString(R.string.cancel);
                    }

                    @Override
                    public void tapped() {
                        // Cancel goes back without calling setPicker, writing the cache or calling
                        // saveMe.
                        getActivity().onBackPressed();
                        AppService.getInstance().getRuntimeService().trackEvent("Colorpicker", "Cancel colors");
                    }

                    @Override
                    public boolean canUpdateIcon() {
                        return false;
                    }
                };
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                return new IHeaderButtonConfiguration() {
                    @Override
                    public boolean showIcon() {
                        return false;
                    }

                    @Override
                    public boolean showText() {
                        return true;
                    }

                    @Override
                    public int getIcon() {
                        return 0;
                    }

                    @Override
                    public String getText() {
                        return StaticResources.getString(R.string.colorpickerSave);
                    }

                    @Override
                    public void tapped() {
                        AppService.getInstance().getRuntimeService().trackEvent("Colorpicker", "Save colors");

                        // Both current pickers are written into the profile before caching and
                        // saving, so the save carries the colors chosen here.
                        mProfile.setPicker(mPickerBottom);
                        mProfile.setPicker(mPickerTop);

                        try {
                            // A failed cache write is only printed, and the profile save below
                            // still runs.
                            AppService.getInstance().getJsonCacheService().put(COLOR_PICKER_POSITION,
                                    new ColorPickerPosition(mPickerTop, mPickerBottom));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The save runs on the IO scheduler, and the screen is closed on the main
                        // thread only after a result arrives (a failed save arrives as
                        // SaveResult.ERROR); a screen left before that is not closed again.
                        mSaveSubscription = AppService.getInstance().getAccountService().saveMe(mProfile, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SaveResult>() {
                            @Override
                            public void call(SaveResult saveResult) {
                                getActivity().onBackPressed();
                            }
                        });
                    }

                    @Override
                    public boolean canUpdateIcon() {
                        return false;
                    }
                };
            }

            @Override
            public void headerTapped() {

            }

        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSaveSubscription != null) {
            mSaveSubscription.unsubscribe();
        }
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {
        // take(1) applies only the first profile per resume, so later profile emissions don't
        // rebuild the view. profileUpdated runs before updateViewState because updateViewState
        // needs mProfileOverviewView and the pickers it reports.
        subscribingList.add(new ObservableSubscriberPair<>(getProfileObservable().take(1), SubscriberBuilder.build(new Action1<SettingsProfile>() {
            @Override
            public void call(SettingsProfile profile) {
                profileUpdated(profile);
                updateViewState();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On an error nothing is set up: no profile is loaded and no buttons are bound.
                // The failure is only logged.
                Bog.v(Bog.Category.NETWORKING, "ColorPickerFragment: Error loading profile");
            }
        }, new Action0() {
            @Override
            public void call() {
                Bog.v(Bog.Category.NETWORKING, "Finished");
            }
        })));
    }

    private void updateViewState() {
        RadioGroup radioGroup = (RadioGroup) mRootContainer.findViewById(R.id.picker_mode);
        final View colorButtonContainer = mRootContainer.findViewById(R.id.color_buttons);

        // Each listed id gets the click handler from bindColorButton, which casts and uses the
        // found view directly, so every id must exist in the fragment's view.
        int[] buttonIds = {R.id.red_button, R.id.gray_button, R.id.beige_button, R.id.darkblue_button, R.id.lightblue_button, R.id.violet_button, R.id.red_button,};

        for (int id : buttonIds) {
            bindColorButton(id);
        }

        ImageButton previewButton = (ImageButton) mRootContainer.findViewById(R.id.preview_button);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewTapped();
            }
        });

        // The radio group is checked before its listener is attached, so the initial check fires
        // nothing and setMode is called directly for the stored mode. Any mode other than PICKER
        // shows as the color button.
        ColorPickerMode mode = mPickerTop.getMode();
        radioGroup.check(mode == ColorPickerMode.PICKER ? R.id.picker_button : R.id.color_button);
        setMode(mode, colorButtonContainer);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ColorPickerMode mode = ColorPickerMode.PICKER;
                // Any checked id other than picker_button selects BUTTON mode.
                if (R.id.picker_button != checkedId) {
                    mode = ColorPickerMode.BUTTON;
                }
                setMode(mode, colorButtonContainer);
            }
        });
        mRootContainer.findViewById(R.id.switch_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap happens in the overview view; this fragment's picker fields change only
                // when it reports back through pickerDidChange.
                mProfileOverviewView.switchPickers();
            }
        });
    }

    /**
     * Does nothing without an overlay activity. Otherwise it overlays a profile view that shows
     * the profile with the current, unsaved top and bottom colors.
     */
    protected void previewTapped() {
        if (mOverlayActivity != null) {
            ProfileFragment overlayFragment = new ProfileFragment();
            overlayFragment.setProfile(mProfile);
            overlayFragment.setColors(mPickerTop.getColor(), mPickerBottom.getColor());
            mOverlayActivity.overlayCurrentWithAnotherFragment(overlayFragment);
            AppService.getInstance().getRuntimeService().trackEvent("Colorpicker", "View preview");
        }
    }

    private void setMode(ColorPickerMode mode, View colorButtonContainer) {
        // PICKER only hides the preset buttons. BUTTON shows them, picks one button per slot and
        // copies those buttons' colors into the pickers. In both cases the overview view is told
        // the mode at the end.
        switch (mode) {
            case PICKER:
                colorButtonContainer.setVisibility(View.GONE);
                break;
            case BUTTON:
                int idTop = R.id.red_button;
                int idBottom = R.id.lightblue_button;

                colorButtonContainer.setVisibility(View.VISIBLE);

                // use default buttons when none is stored or both pickers would share one
                int tId = mPickerTop.getButtonId();
                // Example: a top id of 0 and a bottom id equal to red_button give red_button for
                // the top, also stored in mPickerTop. The bottom gets lightblue_button, because it
                // would otherwise match the top.
                if (tId != 0) {
                    idTop = tId;
                } else {
                    mPickerTop.setButtonId(idTop);
                }
                int bId = mPickerBottom.getButtonId();
                if (bId == 0 || bId == idTop) {
                    mPickerBottom.setButtonId(idBottom);
                } else {
                    idBottom = bId;
                }

                // An id that is not found in the container falls back to that slot's default
                // button, while the picker keeps the id it had.
                ColorSelectorButton topButton = (ColorSelectorButton) colorButtonContainer.findViewById(idTop);
                if (topButton == null) {
                    topButton = (ColorSelectorButton) colorButtonContainer.findViewById(R.id.red_button);
                }
                topButton.up();
                currentTopButton = topButton;

                ColorSelectorButton bottomButton = (ColorSelectorButton) colorButtonContainer.findViewById(idBottom);
                if (bottomButton == null) {
                    bottomButton = (ColorSelectorButton) colorButtonContainer.findViewById(R.id.lightblue_button);
                }
                bottomButton.up();
                currentBottomButton = bottomButton;

                // The pickers take the colors of the raised buttons, so entering preset mode
                // overrides any color set with the free pickers.
                mPickerTop.setColor(topButton.getMyColor());
                mPickerBottom.setColor(bottomButton.getMyColor());
                break;
        }
        mProfileOverviewView.setPickerMode(mode);

    }

    /**
     * Supplies the profile stream for getOnResumeSubscribes; it is protected so a subclass can
     * provide another stream.
     */
    protected Observable<SettingsProfile> getProfileObservable() {
        return AppService.getInstance().getAccountService().getMe();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_color_picker;
    }

}
