/*
 * Shows one Profile at a time in a scrolling screen: photos, name and age, gender, distance,
 * last-active time, description and background gradient, plus mutual Facebook friends and data for
 * other people's profiles. update reads a configuration object. It sets the mode first, binds the
 * profile, applies the configuration's visibility flags and may start the Facebook loads, whose
 * results later fill the mutual-data views. Taps, photo actions and flings go out through the
 * IProfileDetailViewActionListener, while gender and description edits on the user's own profile
 * are written into the profile and saved through the account service. prepareToRecycle and recycle
 * reset the per-profile state so the view can take another profile.
 */
package ch.norvirix.android.jalnoria.ui.profile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.IFacebookService;
import ch.norvirix.android.jalnoria.services.impl.MutualDataContainer;
import ch.norvirix.android.jalnoria.services.model.MutualDataIDsContainer;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.IProfileDetailViewActionListener;
import ch.norvirix.android.jalnoria.ui.NameAgeView;
import ch.norvirix.android.jalnoria.ui.alerts.EditDescriptionAlert;
import ch.norvirix.android.jalnoria.ui.fragments.ProfileDetailFragment;
import ch.norvirix.android.jalnoria.ui.mutualdata.MutualDataView;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.jalnoria.util.StaticResources;
import ch.norvirix.android.jalnoria.util.gson.LogHelper;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class ProfileDetailView extends ScrollView {
    public static String TAG = ProfileDetailView.class.getSimpleName();
    private ProfileImageGridView mProfileImagesList;
    private IProfileDetailViewConfiguration mConfiguration;
    private IProfileDetailViewActionListener mActionListener;
    /**
     * The bound profile. Photo removal, gender changes and description edits are made on this
     * object itself before saveMe sends it to the account service.
     */
    private Profile mProfile;
    private NameAgeView mNameAgeView;
    private View mButtonContainer;
    private FrameLayout mProfileOverviewView;
    private FrameLayout mInterestsContainer;

    private RadioButton mToggleMale;
    private RadioButton mToggleFemale;
    private LinearLayout mAdditionalInfos;
    private TextView mLastActiveLabel;
    private TextView mDistanceLabel;
    private TextView mDescriptionLabel;
    private FrameLayout mEditButtonContainer;

    private MutualDataView mMutualFriendsView;
    private MutualDataView mMutualInterestsView;
    private MutualDataView mMutualPlacesView;
    private MutualDataView mMutualSchoolsView;
    /**
     * Guards loadFacebookData so a profile's mutual data is fetched only once while it stays
     * bound.
     */
    private boolean mFacebookDataLoaded;
    /**
     * Holds every Facebook request started for the current profile. prepareToRecycle calls clear,
     * which unsubscribes them but leaves the container usable for the next profile's requests,
     * unlike unsubscribe.
     */
    private final CompositeSubscription mFacebookSubscriptions = new CompositeSubscription();
    /**
     * Null until the first update. The gender listener checks for null, but loadFacebookData reads
     * it directly, so update must run before loadFacebookData is called.
     */
    private ProfileDetailFragment.ProfileFragmentMode mMode;

    private GestureDetector gestureDetector;
    /**
     * Both thresholds use the units GestureDetector reports: pixels for the distance, pixels per
     * second for the velocity.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_THRESHOLD_VELOCITY = 160;


    public ProfileDetailView(Context context) {
        super(context);
        setupView(context);
    }

    public ProfileDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public ProfileDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    /**
     * update calls this again with the configuration's listener, replacing any listener set here.
     * The colour picker, photo and fling callbacks call it directly, so it has to be set before
     * the user can interact.
     */
    public void setActionListener(IProfileDetailViewActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * This drops the Facebook requests still on their way for the previous profile and resets the
     * loaded flag so the next bound profile fetches its Facebook data again. It also hides the
     * loader that loadFacebookData may have left showing.
     */
    public void prepareToRecycle() {
        mProfileImagesList.recycle();
        mFacebookSubscriptions.clear();
        mFacebookDataLoaded = false;
        this.getFacebookLoader().setVisibility(View.GONE);
    }

    /**
     * Resets the four mutual-data views and hides their container. This undoes what
     * loadFacebookData showed, while prepareToRecycle stops the requests that would fill them.
     */
    public void recycle() {
        mMutualFriendsView.recycle();
        mMutualInterestsView.recycle();
        mMutualPlacesView.recycle();
        mMutualSchoolsView.recycle();
        this.getInterestContainer().setVisibility(View.GONE);
    }


    /**
     * All three constructors come here. The layout is inflated with this view as the attached
     * parent, so every findViewById below resolves against the inflated children.
     */
    private void setupView(Context context) {
        mFacebookDataLoaded = false;
        StaticResources.getLayoutInflator(getContext()).inflate(R.layout.ui_profile_detail, this, true);
        mProfileImagesList = (ProfileImageGridView) findViewById(R.id.profile_images);


        RadioGroup genderGroup = (RadioGroup) findViewById(R.id.gender_group);
        genderGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // Edits count only in the user's own mode. Any checked id other than the male button
            // stores "f", including -1 from a cleared group. When updateProfile changes the
            // checked button in own mode, this listener also runs, which writes the sex back and
            // saves.
            if (mMode != null && mMode.isMine()) {
                if (checkedId == R.id.radio_male) {
                    mProfile.setSex("m");
                } else {
                    mProfile.setSex("f");
                }

                this.saveMe();
            }
        });

        mProfileOverviewView = (FrameLayout) findViewById(R.id.profile_background);

        mToggleMale = (RadioButton) findViewById(R.id.radio_male);
        mToggleFemale = (RadioButton) findViewById(R.id.radio_female);

        Button colorPickerButton = (Button) findViewById(R.id.button_colorpicker);
        colorPickerButton.setOnClickListener(
                (View v) -> {
                    // Opening the picker is left to the host through the action listener. This
                    // view only repaints its gradient on the next update.
                    mActionListener.openColorPicker();
                }
        );

        mNameAgeView = (NameAgeView) findViewById(R.id.name_age_view);
        mButtonContainer = findViewById(R.id.button_controls);
        mInterestsContainer = (FrameLayout) findViewById(R.id.common_interests);
        mAdditionalInfos = (LinearLayout) findViewById(R.id.additional_infos);
        mLastActiveLabel = (TextView) findViewById(R.id.last_active_label);
        mDistanceLabel = (TextView) findViewById(R.id.distance_label);
        mDescriptionLabel = (TextView) findViewById(R.id.description_label);
        mEditButtonContainer = (FrameLayout) findViewById(R.id.edit_button_container);


        findViewById(R.id.edit_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editDescriptionTapped();
            }
        });


        mProfileImagesList.setProfileListViewActionListener(new IProfileListViewActionListener() {
            @Override
            public void changePhoto(int index, Photo photo) {
                // The loader stays visible until the next update rebinds a profile, because
                // updateProfile ends with hideLoader.
                showLoader();
                mActionListener.changePhoto(index, photo);
            }

            @Override
            public void removePhoto(Photo photo) {
                // The photo leaves the local profile first, so the grid update right after already
                // shows the list without it.
                mProfile.getPhotos().remove(photo);
                mActionListener.removePhoto(photo);
                mProfileImagesList.update(mProfile);
            }

            @Override
            public void tapPhoto(int position, Photo photo) {
                mActionListener.tapPhoto(position, photo);
                // The tapped grid position is sent as the event's numeric value, for example 2 for
                // the third photo.
                AppService.getInstance().getRuntimeService().trackEvent("User detail", "View photos", Long.valueOf(position));
            }
        });


        mMutualFriendsView = (MutualDataView) findViewById(R.id.mutual_friends);
        mMutualInterestsView = (MutualDataView) findViewById(R.id.mutual_interests);
        mMutualSchoolsView = (MutualDataView) findViewById(R.id.mutual_schools);
        mMutualPlacesView = (MutualDataView) findViewById(R.id.mutual_places);

        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector keep following the gesture, so a later
                // fling can reach onFling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Bog.d(TAG, "e1 y: " + e1.getY() + " e2 y: " + e2.getY());
                // Only a downward drag of more than 100 px counts, measured as e2 below e1, and it
                // must also have vertical speed above 160 px/s. A drag of 150 px with velocityY
                // 200 calls onFlingUp.
                if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    Bog.d(TAG, "swipe 2");
                    mActionListener.onFlingUp();
                }

                // The fling is never reported as consumed, whether or not onFlingUp was called.
                return false;
            }
        };

        this.gestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first so normal scrolling still happens. The detector's answer then becomes
        // the return value, and it is true on a down event because onDown returns true.
        super.onTouchEvent(ev);
        return this.gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event, even one headed for a child such as the photo grid, passes through the
        // detector here. Interception itself is still decided by ScrollView, so a fling is seen
        // wherever it starts.
        this.gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    private void saveMe() {
        // The cast requires the bound profile to be a SettingsProfile whenever an own-profile edit
        // is saved, or it throws ClassCastException. The false argument is passed through
        // unchanged.
        AppService.getInstance().getAccountService().saveMe((SettingsProfile) this.mProfile, false);
    }

    private void showLoader() {
        findViewById(R.id.global_loader).setVisibility(View.VISIBLE);
    }

    private void hideLoader() {
        findViewById(R.id.global_loader).setVisibility(View.GONE);
    }

    /**
     * Order matters here. setMode must precede updateProfile so the gender listener sees the right
     * mode. paintGradient needs mProfile from updateProfile. showControls runs after setMode, so
     * the configuration's flag decides the button container's final visibility.
     */
    public void update(IProfileDetailViewConfiguration dataSoucre) {
        mConfiguration = dataSoucre;

        setMode(dataSoucre.getMode());
        this.updateProfile(dataSoucre.getProfile());

        this.showControls(dataSoucre.showControls());
        this.showText(dataSoucre.showText());
        this.showDistanceAndActivity(dataSoucre.showDistanceAndActivity());
        this.paintGradient(dataSoucre.showGradient());
        this.setActionListener(dataSoucre.getActionListener());

        if (!dataSoucre.showControls() && !dataSoucre.showText()) {

        }

        if (dataSoucre.showControls()) {
            this.showComponent(mEditButtonContainer, true);
            // A new listener replaces any earlier one on each update. In the view-only case, an
            // earlier listener is removed, so the label no longer opens the editor.
            mDescriptionLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDescriptionTapped();
                }
            });
        } else {
            this.showComponent(mEditButtonContainer, false);
            mDescriptionLabel.setOnClickListener(null);
        }

        // The label is hidden only when there are no controls and it holds no text. With controls
        // on, it stays visible even when empty, so it can still be tapped to edit.
        if (!dataSoucre.showControls() && mDescriptionLabel.length() <= 0) {
            this.showComponent(mDescriptionLabel, false);
        } else {
            this.showComponent(mDescriptionLabel, true);
        }


        // Only a request for the load is made here. loadFacebookData itself skips own profiles and
        // profiles whose data is already loaded.
        if (dataSoucre.loadFacebookData()) {
            this.loadFacebookData();
        }

        // A reused view would otherwise keep the previous profile's scroll position.
        this.scrollTo(0, 0);
    }

    private void showDistanceAndActivity(boolean showOrNot) {
        this.showComponent(mAdditionalInfos, showOrNot);
    }

    private void showText(boolean showText) {
        this.showComponent(mNameAgeView, showText);
        this.showComponent(this.findViewById(R.id.shadow), showText);
    }

    private void showControls(boolean showControls) {
        this.showComponent(mButtonContainer, showControls);
    }

    /**
     * GONE rather than INVISIBLE, so hidden parts take no layout space and the content below moves
     * up.
     */
    private void showComponent(View component, boolean showOrNot) {
        if (showOrNot) {
            component.setVisibility(View.VISIBLE);
        } else {
            component.setVisibility(View.GONE);
        }
    }


    private void updateProfile(Profile profile) {
        mProfile = profile;
        // Any value other than "m" selects female; a sex not chosen yet selects neither.
        if ("m".equals(profile.getSex())) {
            mToggleMale.setChecked(true);
        } else if (profile.getSex() != null) {
            mToggleFemale.setChecked(true);
        }
        // Passes a new ProfileColorStratgegy on each bind. How it is used is left to NameAgeView.
        mNameAgeView.setProfile(profile, new NameAgeView.ProfileColorStratgegy());
        mProfileImagesList.update(profile);

        String distance = mProfile.getDistance();
        // Null or empty distances fall back to "0 km". The label then appends a space and the
        // distance string, so "5 km" is shown as "5 km" followed by that text.
        if (distance == null || distance.isEmpty()) {
            distance = "0 km";
        }

        mDistanceLabel.setText(distance + " " + this.getContext().getString(R.string.distance));
        mLastActiveLabel.setText(mProfile.getLastActive());
        this.updateDescriptionText(mProfile.getDescriptionText());

        // Ends the photo-change loader started in changePhoto, since a rebind follows the change.
        hideLoader();
    }


    public void loadFacebookData() {
        // This runs at most once per bound profile, and never for the user's own profile. The flag
        // is set only on a successful mutual-data load and is cleared in prepareToRecycle, which
        // also drops the requests still on their way. A failed load or empty mutual data leaves it
        // false, so a later call tries again.
        if (!mMode.isMine() && !mFacebookDataLoaded) {
            IFacebookService facebookService = AppService.getInstance().getFacebookService();

            // getFbId must be non-null here. If the count request fails, the friends view is
            // hidden instead of showing a count.
            Observable<Integer> friendCount = facebookService.getMutualFriendCount(mProfile.getFbId().toString());

            mFacebookSubscriptions.add(friendCount.subscribe(mMutualFriendsView::showMutualFriends, throwable -> {
                mMutualFriendsView.setVisibility(GONE);
            }));

            MutualDataIDsContainer mutualData = mProfile.getMutualData();
            View facebookLoader = this.getFacebookLoader();
            final View interestsContent = this.getInterestContainer();
            // getMutualData must not return null, as isEmpty is called on it directly. Non-empty
            // data makes the three sections visible before the request goes out, so the error path
            // below has to hide them again.
            if (!mutualData.isEmpty()) {
                mMutualInterestsView.setVisibility(VISIBLE);
                mMutualPlacesView.setVisibility(VISIBLE);
                mMutualSchoolsView.setVisibility(VISIBLE);
                facebookLoader.setVisibility(VISIBLE);
                interestsContent.setVisibility(View.GONE);

                // Until a result arrives, the loader is shown and the content is hidden. On error
                // the loader goes and the content shows without the three sections.
                mFacebookSubscriptions.add(facebookService.getMutualData(mutualData).subscribe((MutualDataContainer mutualDataContainer) -> {
                            LogHelper.logMutualData(TAG, mutualDataContainer);

                            mFacebookDataLoaded = true;
                            Resources res = mMutualInterestsView.getResources();

                            // Both labels get the count prefixed. For 3 likes, the view receives
                            // "3 " followed by the singular string and "3 " followed by the plural
                            // string.
                            int sizeLikes = mutualDataContainer.mLikes.size();
                            mMutualInterestsView.setMutualData(mutualDataContainer.mLikes,
                                    sizeLikes + " " + res.getString(R.string.commonInterestsSingular),
                                    sizeLikes + " " + res.getString(R.string.commonInterests));

                            int sizePlaces = mutualDataContainer.mPlaces.size();
                            mMutualPlacesView.setMutualData(mutualDataContainer.mPlaces,
                                    sizePlaces + " " + res.getString(R.string.commonPlacesSingular),
                                    sizePlaces + " " + res.getString(R.string.commonPlaces));

                            int sizeSchools = mutualDataContainer.mSchools.size();
                            mMutualSchoolsView.setMutualData(mutualDataContainer.mSchools,
                                    sizeSchools + " " + res.getString(R.string.commonShoolsSingular),
                                    sizeSchools + " " + res.getString(R.string.commonShools));

                            facebookLoader.setVisibility(View.GONE);
                            interestsContent.setVisibility(View.VISIBLE);

                        }, throwable -> {
                            mMutualInterestsView.setVisibility(GONE);
                            mMutualPlacesView.setVisibility(GONE);
                            mMutualSchoolsView.setVisibility(GONE);
                            facebookLoader.setVisibility(View.GONE);
                            interestsContent.setVisibility(View.VISIBLE);
                        }
                ));

            }else {
                mMutualInterestsView.setVisibility(GONE);
                mMutualPlacesView.setVisibility(GONE);
                mMutualSchoolsView.setVisibility(GONE);
                this.getFacebookLoader().setVisibility(GONE);
                this.getInterestContainer().setVisibility( VISIBLE);
            }

        }
    }


    /**
     * Looked up on each call instead of cached, so callers always get the view from the inflated
     * layout.
     */
    public View getInterestContainer() {
        return findViewById(R.id.common_interests_content);
    }

    public View getFacebookLoader() {
        return findViewById(R.id.facebook_loader);
    }


    private void paintGradient(boolean paintOrNot) {
        if (paintOrNot) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
            // both profile colours must be in a form it accepts, such as #RRGGBB.
            int colorTop = Color.parseColor(mProfile.getColorTop());
            int colorBottom = Color.parseColor(mProfile.getColorBottom());
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorTop, colorBottom});
            g.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            mProfileOverviewView.setBackgroundDrawable(g);
            findViewById(R.id.background_gradient).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.background_gradient).setVisibility(View.GONE);
        }
    }


    private void setMode(ProfileDetailFragment.ProfileFragmentMode mode) {
        mMode = mode;
        mProfileImagesList.setMode(mode);

        // Other people's profiles show the mutual-interests area and hide the buttons, and own
        // profiles do the reverse.
        if (!mode.isMine()) {
            mInterestsContainer.setVisibility(View.VISIBLE);
            mButtonContainer.setVisibility(View.GONE);
        } else {
            mInterestsContainer.setVisibility(View.GONE);
            mButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    private void editDescriptionTapped() {
        EditDescriptionAlert alert = new EditDescriptionAlert();
        // The profile's own text: the label may show the placeholder for an empty description.
        alert.setDescriptionText(mProfile.getDescriptionText());
        IEditDescriptionAlertActionListener actionListener = new IEditDescriptionAlertActionListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void save(String text) {
                Bog.d(Bog.Category.UI, "save: " + text);
                // The label is updated before the profile, so the placeholder rule in
                // updateDescriptionText applies to the saved text. The profile then takes the raw
                // text and is saved.
                updateDescriptionText(text);
                mProfile.setDescriptionText(text);
                saveMe();
            }
        };
        alert.setActionListener(actionListener);
        // The host context has to be a FragmentActivity, otherwise this cast throws and the dialog
        // is not shown.
        FragmentActivity activity = (FragmentActivity) this.getContext();

        alert.show(activity.getSupportFragmentManager(), "SHOW EDIT DESCRIPTION");
    }

    private void updateDescriptionText(String text) {
        final String value;

        // The placeholder appears only when the edit button is visible and the text is exactly
        // empty. For example, "" with controls shown displays descriptionEmptyText, while null or
        // any other text is shown as it is.
        if (mEditButtonContainer.getVisibility() == View.VISIBLE && "".equals(text)) {
            value = getResources().getString(R.string.descriptionEmptyText);
        } else {
            value = text;
        }
        mDescriptionLabel.setText(value);
    }

    /**
     * Passed to EditDescriptionAlert. Here only save acts, while cancel leaves the label and
     * profile as they are.
     */
    public interface IEditDescriptionAlertActionListener {
        public void save(String value);

        public void cancel();
    }

    /**
     * Read in full by every update call. getMode must be non-null, as setMode calls isMine on it,
     * and getProfile must be non-null, as updateProfile reads it directly.
     */
    public interface IProfileDetailViewConfiguration {
        public IProfileDetailViewActionListener getActionListener();

        public ProfileDetailFragment.ProfileFragmentMode getMode();

        public boolean showText();

        public boolean showControls();

        public boolean showDistanceAndActivity();

        public boolean showGradient();

        public boolean loadFacebookData();

        public Profile getProfile();
    }
}
