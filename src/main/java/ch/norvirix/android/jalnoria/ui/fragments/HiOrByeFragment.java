/*
 * Shows a stack of swipeable profile cards fed by the swarm service, and switches the header
 * between its normal, card-open and gallery-open states. onCreate subscribes to account settings,
 * which keep the profile, search settings, hotness and the static approval flag current.
 * onCreateView builds the HiOrByeView and a swarm status listener that turns each received group
 * into queued ProfileCards. init, run from onActivityCreated, fetches the location and then starts
 * or stops the swarm on every network change. The view pulls cards through requestCard, which
 * hands out a queued card, a search card or a not-approved card; the last case also starts a
 * static thread that polls approval and starts the swarm once it turns true.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.ISwarmService;
import ch.norvirix.android.jalnoria.services.SwarmInfo;
import ch.norvirix.android.jalnoria.services.SwarmManager;
import ch.norvirix.android.jalnoria.services.impl.LocationService;
import ch.norvirix.android.jalnoria.services.model.Profile;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.ApprovalView;
import ch.norvirix.android.jalnoria.ui.HiOrByeView;
import ch.norvirix.android.jalnoria.ui.activities.AccessCodeActivity;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;
import ch.norvirix.android.jalnoria.ui.alerts.MatchDeleteAlert;
import ch.norvirix.android.jalnoria.ui.cards.CardProvider;
import ch.norvirix.android.jalnoria.ui.cards.HiOrByeCard;
import ch.norvirix.android.jalnoria.ui.cards.NotApprovedCard;
import ch.norvirix.android.jalnoria.ui.cards.ProfileCard;
import ch.norvirix.android.jalnoria.ui.cards.SearchCard;
import ch.norvirix.android.jalnoria.ui.fragments.webview.ApprovalInfoWebViewFragment;
import ch.norvirix.android.jalnoria.ui.headers.DefaultBackButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.NoButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.RightButtonOpenProfileConfiguration;
import ch.norvirix.android.jalnoria.ui.profile.ProfileOverviewView;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.jalnoria.util.HiOrByeDistinctMe;
import ch.norvirix.android.jalnoria.util.LocationFetcher;
import ch.norvirix.android.dreiworks.rx.ObservableSubscriberPair;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HiOrByeFragment extends JalnoriaFragment implements CardProvider, IHeaderConfigurationProvider
        , ApprovalView.IApprovalViewActionListener, ProfileCard.ProfileCardActionListener {

    public static final String TAG = HiOrByeFragment.class.getSimpleName();
    HiOrByeView mHiOrByeView;
    /**
     * Pool of ProfileOverviewView objects handed back by ProfileCards; recycleView appends at the
     * tail and getRecycledView takes from the head, so views are reused in first-in-first-out
     * order.
     */
    private LinkedList<ProfileOverviewView> mRecycledViews;

    private SearchSettings mSearchSettings;
    /**
     * Queue of cards built from swarm groups: itemReceived appends at the tail and requestCard
     * pops from the head. init and onFragmentShown clear it together with the view.
     */
    private LinkedList<HiOrByeCard> mCards = new LinkedList<>();
    ISwarmService mSwarmService;
    /**
     * Last value from the network observable; it stays false until init's subscription first
     * emits, so until then requestCard gives search cards and onResume does not start the swarm.
     */
    boolean mIsConnected;
    /**
     * Static, so every instance and the approval thread read the same flag; it is written by
     * updateProfileData and setUserApproved.
     */
    private static boolean mApproved;
    /**
     * Kept so galleryClosed can put back the right header button that cardOpened built for the
     * open card.
     */
    private RightButtonOpenProfileConfiguration mCardOpenButtonConfig;

    private TextView mHiOrByeAlert;
    public float mHotness;
    private SettingsProfile mProfile;

    private boolean mGalleryOpen;

    /**
     * requestCard creates a new thread only while this is null, and the thread sets it back to
     * null when it ends, so a second thread is not started while one is still polling.
     */
    private static Thread approvedThread;
    private static boolean approvedThreadCanceled;
    private Subscription mProfileSubscription;
    private Subscription mNetworkSubscription;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_hi_or_bye;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecycledViews = new LinkedList<>();
        mSwarmService = AppService.getInstance().getSwarmService();
        // Subscribing in onCreate means approval and hotness are usually set before the view first
        // asks for cards.
        mProfileSubscription = getProfileObservable().subscribe(HiOrByeFragment.this::updateProfileData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poller and the network subscription of init are cancelled here as well, so a
        // destroyed fragment does not restart the swarm later.
        mProfileSubscription.unsubscribe();
        if (mNetworkSubscription != null) {
            mNetworkSubscription.unsubscribe();
        }

        if (approvedThread != null) {
            // The flag is set before the interrupt, so when the sleep is cut short the loop sees
            // the cancel and the thread ends without resetting the view or starting the swarm.
            approvedThreadCanceled = true;
            approvedThread.interrupt();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);

        FrameLayout hiOrByeContainer = (FrameLayout) view.findViewById(R.id.hi_or_bye_container);
        mHiOrByeView = new HiOrByeView(hiOrByeContainer.getContext(), null);
        // With the provider set, the view obtains each card by calling requestCard on this
        // fragment.
        mHiOrByeView.setCardProvider(this);
        hiOrByeContainer.addView(mHiOrByeView);

        mHiOrByeAlert = (TextView) hiOrByeContainer.findViewById(R.id.like_alert);
        // Parks the alert left of its place by its own width; showAlert slides it to 0 and
        // hideAlert slides it back, and a click on it hides it with animation.
        mHiOrByeAlert.setTranslationX(-mHiOrByeAlert.getWidth());
        mHiOrByeAlert.setOnClickListener(v -> hideAlert(true));

        // Every status is passed to the view, but only HAS_ITEMS turns the group's profiles into
        // cards, appended in group order, after which the view refreshes with the INIT animation.
        mSwarmService.setSwarmStatusListener((status, structure) -> {
            Bog.d("SwarmManager", "swarm info in HiOrByeFragment " + status.getStatus());
            HiOrByeFragment.this.statusUpdated(status);
            if (status.getStatus() == SwarmInfo.Status.HAS_ITEMS) {
                SwarmManager.SwarmGroup group = status.getSwarmGroup();

                showLikeMeAlert(status.getLikedCount());

                for (Profile profile : group.getProfiles()) {
                    HiOrByeFragment.this.itemReceived(profile, group);
                }

                mHiOrByeView.updateCards(HiOrByeView.HIORBYE.INIT);
            }
        });


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init runs here because the location fetch and its callback need the activity, which is
        // attached by this point.
        init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onFragmentShown();
        }
    }

    /**
     * Drops queued cards, clears the view and redraws it without animation, then resets the swarm
     * service so fresh groups arrive through the status listener; used when the fragment is shown
     * again and from onResume.
     */
    public void onFragmentShown() {
        mCards.clear();
        mHiOrByeView.reset();
        mHiOrByeView.updateCards(HiOrByeView.HIORBYE.INIT_NO_ANIM);
        mSwarmService.reset();
    }

    private void init() {
        mCards.clear();
        mHiOrByeView.reset();

        LocationFetcher.getCurrentLocation(getActivity(), new LocationFetcher.LocationListener() {
            @Override
            public void onLocationFetched(Location location) {
                // The fetch may finish after the fragment is detached; with no activity the whole
                // callback is skipped, including the network subscription.
                if (getActivity() != null) {
                    if (location != null) {
                        ((LocationService) AppService.getInstance().getLocationService()).onLocationChanged(location);
                    }
                    AppService.getInstance().getAccountService().update();
                    // Observed on the main thread because the handler touches the view. Each
                    // emission either starts the swarm (connected and approved) or stops it and
                    // clears the view, so losing the network or approval empties the stack.
                    mNetworkSubscription = AppService.getInstance().getRuntimeService().hasNetworkObservable().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(hasNetwork -> {
                        mIsConnected = hasNetwork;
                        if (mIsConnected && isUserApproved()) {
                            Bog.d(Bog.Category.UI, "isConnected -> update swarm");
                            mSwarmService.start();
                        } else {
                            Bog.d(Bog.Category.UI, "isNotConnected - reset");
                            mSwarmService.stop();
                            mHiOrByeView.reset();
                        }
                    });
                }
            }
        });
    }

    /**
     * The pair holds the settings profile first and the search settings second. Writing the
     * approval flag here changes what requestCard hands out next, but unlike setUserApproved it
     * does not interrupt the approval thread.
     */
    final void updateProfileData(Pair<SettingsProfile, SearchSettings> settingsProfileSearchSettingsPair) {
        mSearchSettings = settingsProfileSearchSettingsPair.second;
        mProfile = settingsProfileSearchSettingsPair.first;

        mApproved = mProfile.isApproved();
        mHotness = mProfile.getHotness();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The swarm is started only under approval, so a stop is sent only then.
        if (HiOrByeFragment.this.isUserApproved()) {
            mSwarmService.stop();
        }
    }

    /**
     * The swarm stopped on pause runs again, on fresh cards, under the conditions that init starts
     * it on.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsConnected && isUserApproved()) {
            onFragmentShown();
            mSwarmService.start();
        }
    }

    @Override
    public IHeaderViewConfiguration getHeaderConfiguration() {
        // Base header: no title, the default back button on the left, a chat icon on the right,
        // and a tap on the header closes the open card.
        return new IHeaderViewConfiguration() {
            @Override
            public boolean showTitle() {
                return false;
            }

            @Override
            public int getTitle() {
                return 0;
            }

            @Override
            public String getStringTitle() {
                return null;
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new DefaultBackButtonConfiguration(HiOrByeFragment.this);
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                return new IHeaderButtonConfiguration() {
                    @Override
                    public boolean showIcon() {
                        return true;
                    }

                    @Override
                    public boolean showText() {
                        return false;
                    }

                    @Override
                    public int getIcon() {
                        return R.drawable.icon_chat;
                    }

                    @Override
                    public String getText() {
                        return null;
                    }

                    @Override
                    public void tapped() {
                        FragmentActivity activity = getActivity();
                        // Only MainActivity opens the matches screen; under any other host the tap
                        // does nothing.
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).matchesTapped();
                        }
                    }

                    @Override
                    public boolean canUpdateIcon() {
                        return true;
                    }
                };
            }

            @Override
            public void headerTapped() {
                HiOrByeFragment.this.closeCurrentCard();
            }
        };
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {
    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {
        // On resume, a change of search settings stores the new settings, collapses the header,
        // clears the cards and hides the alert at once; the null check skips this before the view
        // exists.
        subscribingList.add(new ObservableSubscriberPair<>(AppService.getInstance().getAccountService()
                .getSearchSettings()
                .distinctUntilChanged(),
                settings -> {
                    if (mHiOrByeView != null && !mSearchSettings.equals(settings)) {
                        mSearchSettings = settings;
                        HeaderView headerView = getHeaderView();
                        if (null != headerView) {
                            headerView.setDownState(false);
                        }
                        mHiOrByeView.reset();
                        hideAlert(false);
                    }
                }));
    }

    private void showLikeMeAlert(int peopleThatLikeMe) {
        if (getActivity() != null) {
            // Brought to front so it is drawn above the card view added to the same container.
            mHiOrByeAlert.bringToFront();

            // For example 3 likes shows the formatted likeAlertText with 3, while 11 shows
            // maxLikeAlertText instead; zero or a negative count hides the alert with GONE.
            if (peopleThatLikeMe > 0) {
                String alertText = String.format(getResources().getString(R.string.likeAlertText), peopleThatLikeMe);

                if (peopleThatLikeMe > 10) {
                    alertText = getResources().getString(R.string.maxLikeAlertText);
                }

                mHiOrByeAlert.setText(alertText);
                mHiOrByeAlert.setVisibility(View.VISIBLE);
                showAlert();

                // The alert slides out again after 4000 ms unless tapped earlier.
                mHiOrByeAlert.postDelayed(() -> hideAlert(true), 4000);
            } else {
                mHiOrByeAlert.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isUserApproved() {
        return mApproved;
    }

    /**
     * Interrupting wakes the sleeping approval thread, so it checks the flag again right away
     * instead of after up to five minutes.
     */
    public static void setUserApproved(boolean approved) {
        mApproved = approved;

        // wake the approval thread so it notices the change right away
        if (approvedThread != null) {
            approvedThread.interrupt();
        }
    }

    private void statusUpdated(SwarmInfo swarmInfo) {
        // The swarm listener can fire when no view has been built yet.
        if (mHiOrByeView != null) {
            mHiOrByeView.statusUpdated(swarmInfo);
        }
    }

    private void hideAlert(boolean animated) {
        if (animated) {
            // Animated hiding slides for 300 ms; otherwise the alert jumps straight off to the
            // left.
            mHiOrByeAlert.animate().translationX(-mHiOrByeAlert.getWidth()).setDuration(300);
        } else {
            mHiOrByeAlert.setTranslationX(-mHiOrByeAlert.getWidth());
        }
    }

    private void showAlert() {
        mHiOrByeAlert.animate().translationX(0).setDuration(300);
    }

    @Override
    public void accessCodeTapped() {
        Intent intent = new Intent(getActivity(), AccessCodeActivity.class);
        startActivity(intent);
    }

    @Override
    public void infoTapped() {
        // Covers the current fragment with the approval info web view through the host's overlay
        // activity.
        this.mOverlayActivity.overlayCurrentWithAnotherFragment(new ApprovalInfoWebViewFragment());
    }

    private void itemReceived(Profile profile, SwarmManager.SwarmGroup swarmGroup) {
        Bog.d(Bog.Category.UI, "ITEM RECEIVED");
        // The card is given a recycle handler backed by this fragment's pool, and the fragment
        // itself is passed for both trailing arguments.
        HiOrByeCard hiOrByeCard = new ProfileCard(getActivity(), profile, swarmGroup, new ProfileCard
                .IProfileViewRecycleHandler() {
            @Override
            public void recycleView(ProfileOverviewView profileOverviewView) {
                // recycle() is called on the view before it enters the pool.
                profileOverviewView.recycle();
                mRecycledViews.addLast(profileOverviewView);
            }

            @Override
            public ProfileOverviewView getRecycledView() {
                // Returns null when the pool is empty, otherwise the oldest pooled view.
                return mRecycledViews.size() > 0 ? mRecycledViews.poll() : null;
            }
        }, this, this);
        mCards.addLast(hiOrByeCard);
    }

    @Override
    public HiOrByeCard requestCard() {
        HiOrByeCard card;
        if (mApproved) {
            // While disconnected a search card is shown even if cards are queued; the queued cards
            // stay for later requests.
            if (mCards.size() == 0 || !mIsConnected) {
                card = new SearchCard(getActivity());
            } else {
                card = mCards.pop();
            }
        } else {
            // An unapproved user gets a not-approved card showing the hotness, and a polling
            // thread is started if none is running.
            card = new NotApprovedCard(getActivity(), mHotness, HiOrByeFragment.this);

            if (approvedThread == null) {
                approvedThread = new Thread(() -> {
                    while (!isUserApproved() && !approvedThreadCanceled) {
                        try {
                            // 5 * 60 * 1000 = 300000 ms, five minutes; setUserApproved or
                            // onDestroy can cut it short, and an interruption is only logged
                            // before the loop checks again.
                            Thread.sleep(5 * 60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!approvedThreadCanceled) {
                        // This runs on the background thread, so the reset is posted to the view's
                        // thread, while the swarm start is called directly from here.
                        mHiOrByeView.post(mHiOrByeView::reset);
                        mSwarmService.start();
                    }
                    // Cleared so a later requestCard can start a new thread.
                    approvedThread = null;
                }, "Approval-Thread");
                // Reset before start so a cancel left over from an earlier destroyed fragment does
                // not stop the new thread at once.
                approvedThreadCanceled = false;
                approvedThread.start();
            }
        }
        return card;
    }


    @Override
    public void cardOpened(HiOrByeCard card) {
        // For a profile card the right button opens MatchDeleteAlert with the report button
        // enabled and the ids of the shown profile and the own profile; other cards get a button
        // that does nothing.
        mCardOpenButtonConfig = new RightButtonOpenProfileConfiguration() {

            @Override
            public void tapped() {
                if (card instanceof ProfileCard) {
                    ProfileCard profileCard = (ProfileCard) card;
                    MatchDeleteAlert matchDialogFragment = new MatchDeleteAlert();
                    matchDialogFragment.setMessage(getResources().getString(R.string.reportAlertText));

                    Bundle args = new Bundle();
                    args.putBoolean(MatchDeleteAlert.ENABLE_REPORT_BUTTON, true);
                    args.putLong(MatchDeleteAlert.MATCH_ID, profileCard.getProfile().getFbId());
                    args.putLong(MatchDeleteAlert.MY_PROFILE_ID, mProfile.getFbId());

                    matchDialogFragment.setArguments(args);

                    matchDialogFragment.show(getFragmentManager(), "MatchDeleteAlert");
                }
            }
        };

        // The header goes into its down state with this button, and the config is kept for
        // galleryClosed.
        getHeaderView().setDownState(true, mCardOpenButtonConfig);
    }

    @Override
    public void cardClosed() {
        // Closing the card also clears the gallery flag, since the gallery lives inside the card.
        mGalleryOpen = false;
        getHeaderView().setDownState(false);
    }

    @Override
    public void galleryOpened() {
        mGalleryOpen = true;
        // While the gallery is open the left button is removed and the right one shows a close
        // icon that closes only the gallery; a header tap still closes the whole card.
        getHeaderView().updateConfiguration(new IHeaderViewConfiguration() {
            @Override
            public boolean showTitle() {
                return false;
            }

            @Override
            public int getTitle() {
                return 0;
            }

            @Override
            public String getStringTitle() {
                return null;
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new NoButtonConfiguration();
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                return new IHeaderButtonConfiguration() {
                    @Override
                    public boolean showIcon() {
                        return true;
                    }

                    @Override
                    public boolean showText() {
                        return false;
                    }

                    @Override
                    public int getIcon() {
                        return R.drawable.icon_close_standard;
                    }

                    @Override
                    public String getText() {
                        return null;
                    }

                    @Override
                    public void tapped() {
                        closeGallery();
                    }

                    @Override
                    public boolean canUpdateIcon() {
                        return true;
                    }
                };
            }

            @Override
            public void headerTapped() {
                HiOrByeFragment.this.closeCurrentCard();
            }
        });

        getHeaderView().setDownState(true);
        getHeaderView().showRightIcon(true);
    }

    private Observable<Pair<SettingsProfile, SearchSettings>> getProfileObservable() {
        // Consecutive emissions are filtered through HiOrByeDistinctMe before they reach
        // updateProfileData.
        return AppService.getInstance().getAccountService()
                .getAllSettings()
                .distinctUntilChanged(HiOrByeDistinctMe::create);
    }

    @Override
    public void galleryClosed() {
        mGalleryOpen = false;
        // The base config is restored first, then the down state reapplies the stored card button,
        // because the card itself is still open.
        getHeaderView().updateConfiguration(getHeaderConfiguration());
        getHeaderView().setDownState(true, mCardOpenButtonConfig);
    }

    public boolean hasOpenCard() {
        // May be called before onCreateView has built the view.
        return null != mHiOrByeView && mHiOrByeView.isOpen();
    }

    public boolean hasOpenGallery() {
        return mGalleryOpen;
    }

    public void closeCurrentGallery() {
        mHiOrByeView.closeCurrentGallery();
    }

    /**
     * Closes the view's card, collapses the header and restores the base config, then tracks the
     * return to the home view; header taps and closeCard both end here.
     */
    public void closeCurrentCard() {
        mHiOrByeView.closeCurrentCard();
        getHeaderView().setDownState(false);
        getHeaderView().updateConfiguration(getHeaderConfiguration());
        AppService.getInstance().getRuntimeService().trackEvent("User detail", "View home");

    }

    private void closeGallery() {
        mHiOrByeView.closeCurrentGallery();
    }

    @Override
    public void closeCard() {
        // Called from the profile card's action listener; it goes through the same path as a
        // header tap.
        closeCurrentCard();

    }
}
