/*
 * Shows a list of InstaconnectUserGroup entries when the feature is on, the network is up and
 * bluetooth is not off, and an error panel otherwise. When bluetooth is off, the panel adds a
 * blinking bluetooth image. The fields mInstaconnected, mConnected and mBlueToothState are set by
 * the adapter's toggle listener, the network subscription and the bluetooth broadcast receiver.
 * Those handlers and swipe-to-refresh all call checkConnectivityState, which either shows an error
 * or calls loadData. Rx subscriptions are collected in one CompositeSubscription that onDestroy
 * clears. The fragment also opens dialogs for a pending incoming request and, on a long press, for
 * sending a first message to a peer.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.InstaconnectUserGroup;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.services.model.NowPendingRequests;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.SearchSettings;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.activities.BaseJalnoriaActivity;
import ch.norvirix.android.jalnoria.ui.activities.ChatActivity;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;
import ch.norvirix.android.jalnoria.ui.adapters.InstaconnectMatchesAdapter;
import ch.norvirix.android.jalnoria.ui.adapters.decorators.OverlapDecoration;
import ch.norvirix.android.jalnoria.ui.fragments.webview.InstaconnectHelpWebViewFragment;
import ch.norvirix.android.jalnoria.ui.fragments.webview.LearnMoreInstaFragment;
import ch.norvirix.android.jalnoria.ui.headers.DefaultBackButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.jalnoria.util.HiOrByeDistinctMe;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InstaConnectFragment extends JalnoriaFragment implements IHeaderConfigurationProvider, InstaConnectPeerFragment.OnSendClicked, InstaConnectSettingsFragment.OnHelpClicked {

    /**
     * Value-store key for the feature flag; onCreateView reads it and the toggle listener writes
     * it.
     */
    public static final String INSTACONNECT_ENABLED = "instaconnect_enabled";
    private static final String TAG = InstaConnectFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private InstaconnectMatchesAdapter mAdapter;
    /**
     * Collects the subscriptions started in onCreate, loadData and showPeerDialog, so that
     * onDestroy can end them together.
     */
    private CompositeSubscription subscriptions;
    private boolean mInstaconnected;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Starts false, so a state check that runs before the network observable emits shows the
     * offline error.
     */
    private boolean mConnected;
    /**
     * Stays null until the profile subscription delivers; the toggle listener saves the flag to
     * the profile only when it is set.
     */
    private SettingsProfile mSettingsProfile;
    /**
     * Holds a BluetoothAdapter state constant, or ERROR; only STATE_OFF counts as off, so a state
     * such as STATE_TURNING_OFF or ERROR still lets the list load.
     */
    private int mBlueToothState;
    private ViewGroup mContainerError;
    private ViewGroup mContainerBluetoothImage;
    private ImageView mImgBluetooth;
    /**
     * Records which bluetooth image is showing; each blink step flips it.
     */
    private boolean mWhiteBluetoothImage;
    private Handler mJalnoriaHandler;
    /**
     * The blink step currently posted on mJalnoriaHandler, which stopImageJalnoria removes.
     */
    private Runnable mJalnoriaRunnable;
    private InstaconnectMatchesAdapter.InstaconnectStateListener mInstaConnectListener;
    private View.OnClickListener mOnInfoClickListener;
    private ImageView mImgInfo;
    private TextView mTxtError;
    private View.OnClickListener mOnMatchClickListener;

    /**
     * Listen to bluetooth state changes while the {@link ch.norvirix.android.jalnoria.ui.fragments.InstaConnectFragment} is running.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The new state falls back to ERROR when the extra is missing, and the full state
                // check then runs again with it.
                mBlueToothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                checkConnectivityState();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread in onCreate, so it uses the main looper and the blink steps
        // run on the UI thread.
        mJalnoriaHandler = new Handler();
        subscriptions = new CompositeSubscription();
        // Started in onCreate and ended in onDestroy, so network and profile updates keep arriving
        // while the view is gone; checkConnectivityState touches views and needs onCreateView to
        // have run first. A screen recreated after a rotation finds its pending dialog restored.
        subscriptions.add(startNetworkSubscription());
        subscriptions.add(startProfileInfoSubscription());
        if (savedInstanceState == null) {
            subscriptions.add(startPendingRequestsSubscription());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every collected subscription, so no pending load or dialog callback
        // reaches the destroyed fragment.
        subscriptions.clear();
        // The receiver was registered on the activity in onCreateView and is removed here;
        // stopping the blink keeps a posted step from touching the image after destruction.
        getActivity().unregisterReceiver(mReceiver);
        stopImageJalnoria();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // The flag is read from the value store each time the view is built, so a recreated view
        // starts from the last stored choice.
        mInstaconnected = AppService.getInstance().getValueStore().getBoolean(INSTACONNECT_ENABLED);

        // create listener for InstaconnectMatchesAdapter
        mInstaConnectListener = new InstaconnectMatchesAdapter.InstaconnectStateListener() {
            @Override
            public void onInstaconnect(boolean instaconnect) {
                mInstaconnected = instaconnect;
                AppService.getInstance().getValueStore().put(INSTACONNECT_ENABLED, mInstaconnected);
                if (mSettingsProfile != null) {
                    mSettingsProfile.setInstaconnectEnabled(mInstaconnected);
                    AppService.getInstance().getAccountService().saveMe(mSettingsProfile, false);
                }

                if (mInstaconnected) {
                    checkConnectivityState();
                } else {
                    setSwipeRefreshState();
                }
            }
        };

        mOnInfoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOverlayActivity.overlayCurrentWithAnotherFragment(new InstaconnectHelpWebViewFragment());
            }
        };

        mOnMatchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseJalnoriaActivity activity = (BaseJalnoriaActivity) getActivity();
                // Expects the clicked view's tag to hold a boxed Long match id; the cast unboxes
                // it before the chat bundle is built.
                activity.startActivity(ChatActivity.class, ActivityTransitionType.TO_LEFT, ChatActivity.getBundleFor((long) v.getTag()));
            }
        };

        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.addItemDecoration(new OverlapDecoration(getActivity()));

        mContainerError = (ViewGroup) root.findViewById(R.id.container_error);
        mContainerBluetoothImage = (ViewGroup) root.findViewById(R.id.container_bluetooth_img);
        // The image and the info button are looked up inside the error container, so they are
        // visible only while that container is.
        mImgBluetooth = (ImageView) mContainerError.findViewById(R.id.img_bluetooth);
        mImgInfo = (ImageView) mContainerError.findViewById(R.id.img_info_button);
        mImgInfo.setOnClickListener(mOnInfoClickListener);
        // The settings dialog receives this fragment as its OnHelpClicked callback, which leads to
        // showHelp.
        root.findViewById(R.id.open_settings_button).setOnClickListener(v -> InstaConnectSettingsFragment.newInstance(this).show(getFragmentManager(), null));
        mTxtError = (TextView) mContainerError.findViewById(R.id.txt_error);
        // Seeds the state before the receiver runs; a device without bluetooth has no default
        // adapter and takes the receiver's fallback, ERROR.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBlueToothState = bluetoothAdapter == null ? BluetoothAdapter.ERROR : bluetoothAdapter.getState();
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_layout);
        // Pulling to refresh reruns the full state check, which reloads the list only when all
        // three conditions hold.
        mSwipeRefreshLayout.setOnRefreshListener(() -> checkConnectivityState());

        // register listener for bluetooth change events
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity rather than the view, so the receiver stays active until
        // onDestroy unregisters it.
        getActivity().registerReceiver(mReceiver, filter);

        return root;
    }

    /**
     * With showImage true, shows the bluetooth image and info button and starts blinking; with
     * false, hides both and stops blinking. In both cases the list is hidden, the message is shown
     * and the refresh spinner stops.
     */
    private void showError(boolean showImage, String errorMessage) {
        if (showImage) {
            mContainerBluetoothImage.setVisibility(View.VISIBLE);
            mImgInfo.setVisibility(View.VISIBLE);
            makeImageJalnoria();
        } else {
            mContainerBluetoothImage.setVisibility(View.GONE);
            mImgInfo.setVisibility(View.GONE);
            stopImageJalnoria();
        }
        mTxtError.setText(errorMessage);
        mRecyclerView.setVisibility(View.GONE);
        mContainerError.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * make an infinite blinqy image
     */
    private void makeImageJalnoria() {
        int nextBlinqy;
        if (mWhiteBluetoothImage) {
            // The gray image stays for a random 100 to 1799 ms: Math.random() is in [0,1), so for
            // example 0.5 gives 100 + 850 = 950 ms.
            nextBlinqy = (int) (100 + Math.random() * 1700);
            mImgBluetooth.setImageResource(R.drawable.ic_bluetooth_gray);
            mWhiteBluetoothImage = false;
        } else {
            // The white image shows for a fixed 200 ms, which makes short white flashes between
            // longer gray spells.
            nextBlinqy = 200;
            mImgBluetooth.setImageResource(R.drawable.ic_bluetooth_white);
            mWhiteBluetoothImage = true;
        }

        // A chain already running is ended first, so each showError(true) call leaves one chain,
        // whose latest runnable stopImageJalnoria removes.
        stopImageJalnoria();
        mJalnoriaRunnable = new Runnable() {
            @Override
            public void run() {
                makeImageJalnoria();
            }
        };
        // Each step posts the next one, so the blinking continues until stopImageJalnoria removes
        // the pending step.
        mJalnoriaHandler.postDelayed(mJalnoriaRunnable, nextBlinqy);
    }

    private void stopImageJalnoria() {
        mJalnoriaHandler.removeCallbacks(mJalnoriaRunnable);
    }

    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }

    private Subscription startProfileInfoSubscription() {
        // Loaded on the io scheduler and delivered on the main thread; only the SettingsProfile
        // half of the pair is kept.
        return getProfileObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<SettingsProfile, SearchSettings>>() {
                    @Override
                    public void call(Pair<SettingsProfile, SearchSettings> settingsPair) {
                        mSettingsProfile = settingsPair.first;
                    }
                });
    }

    private Subscription startNetworkSubscription() {
        // distinctUntilChanged drops repeated values, so an emission sequence of true, true, false
        // runs the state check twice, not three times.
        return AppService.getInstance().getRuntimeService().hasNetworkObservable()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isConnected) {
                        mConnected = isConnected;
                        checkConnectivityState();
                    }
                });
    }

    /**
     * The first request another user sent and the user has not answered yet is offered for an
     * answer; the others follow the next time the screen is opened.
     */
    private Subscription startPendingRequestsSubscription() {
        return AppService.getInstance().getNetworkService().getPendingRequests().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requests -> {
                    if (!requests.isEmpty()) {
                        showPendingDialog(requests.get(0));
                    }
                }, throwable -> Bog.d(Bog.Category.NETWORKING, TAG + ": " + throwable.getMessage()));
    }

    private void showPendingDialog(NowPendingRequests request) {
        NowPendingRequests.Message message = request.getOpen_message();
        // The image URL is null when the request has no photos; otherwise it is the first photo at
        // PROFILE size.
        String imageUrl = request.getPhotos().isEmpty() ? null : request.getPhotos().get(0).getUrl(Photo.PhotoSize.PROFILE);
        // Shown on the activity's manager, which also takes the map fragment of the dialog's layout.
        InstaConnectPendingFragment.newInstance(request.getFirst_name(), request.getAge(), imageUrl, request.getFb_id(), message.getMessage(),
                message.getLocation().getLatitude(), message.getLocation().getLongitude()).show(getFragmentManager(), null);
    }

    /**
     * The peer dialog shows how many first messages are left today.
     */
    private void showPeerDialog(long matchId) {
        Match match = Match.loadByMatchID(matchId);
        // A peer listed before its match is stored gets the dialog once the matches are loaded.
        if (match == null) {
            // first() takes only the first emitted match with this id; showPeerDialog then runs
            // again and now finds the match. Adding the subscription to the composite drops the
            // wait if the fragment is destroyed.
            subscriptions.add(AppService.getInstance().getMatchesService().newMatchObservable().filter(m -> m.getMatchId() == matchId).first()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(m -> showPeerDialog(matchId)));
            AppService.getInstance().getMatchesService().loadMatches();
            return;
        }
        // The main photo can be null, in which case the dialog gets a null image URL.
        Photo photo = match.getProfile().getMainPhoto();
        subscriptions.add(AppService.getInstance().getNetworkService().getNowLimit().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(limit -> InstaConnectPeerFragment.newInstance(photo == null ? null : photo.getUrl(Photo.PhotoSize.PROFILE), String.valueOf(match.getFbId()),
                        match.getProfile().getFirstName(), Integer.parseInt(limit.getRemainingMessages()), this).show(getFragmentManager(), null),
                        throwable -> Bog.d(Bog.Category.NETWORKING, TAG + ": " + throwable.getMessage())));
    }

    @Override
    public void onSendClicked(String id, String message) {
        // The id is the string form of the peer's fb id from the dialog. The result is ignored and
        // failures are only logged; this subscription is not added to subscriptions, so onDestroy
        // does not end it.
        AppService.getInstance().getNetworkService().sendMessageToPeer(id, null, message).subscribe(result -> {
        }, throwable -> Bog.d(Bog.Category.NETWORKING, TAG + ": " + throwable.getMessage()));
    }

    @Override
    public void showHelp() {
        mOverlayActivity.overlayCurrentWithAnotherFragment(new LearnMoreInstaFragment());
    }

    private Observable<List<InstaconnectUserGroup>> getICObservable() {
        return AppService.getInstance().getMatchesService().loadIC().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Pair<SettingsProfile, SearchSettings>> getProfileObservable() {
        // A settings pair is dropped when the key from HiOrByeDistinctMe.create equals that of the
        // previous pair, so unchanged settings do not overwrite mSettingsProfile again.
        return AppService.getInstance().getAccountService().getAllSettings().distinctUntilChanged(new Func1<Pair<SettingsProfile, SearchSettings>, Object>() {
            @Override
            public Object call(Pair<SettingsProfile, SearchSettings> settings) {
                return HiOrByeDistinctMe.create(settings);
            }
        });
    }

    private void loadData() {

        // The adapter is created once and reused on every load; it captures mInstaconnected and
        // the listeners as they are at creation.
        if (mAdapter == null) {
            mAdapter = new InstaconnectMatchesAdapter(getActivity(), mInstaconnected, mInstaConnectListener, mOnInfoClickListener, mOnMatchClickListener);
            // A long press on a match offers a first message to that peer.
            mAdapter.setOnMatchLongClickListener(v -> {
                showPeerDialog((long) v.getTag());
                return true;
            });
        }

        // Checked against the recycler rather than the adapter field, so a view built again after
        // the adapter exists still gets the adapter set.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        }

        if (mInstaconnected) {
            Bog.d(TAG, "instaconnect on");
            // The loading state stays until the groups arrive or the error panel replaces the
            // list.
            mAdapter.showLoading();
            // Added to subscriptions, so a load still running when the fragment is destroyed is
            // unsubscribed.
            subscriptions.add(getICObservable().subscribe(new Action1<List<InstaconnectUserGroup>>() {
                @Override
                public void call(List<InstaconnectUserGroup> instaconnectUserGroups) {
                    Bog.d(TAG, "new group loaded size : " + instaconnectUserGroups.size());
                    mAdapter.setAdapterData(instaconnectUserGroups);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Bog.d(Bog.Category.NETWORKING, TAG + ": " + throwable.getMessage());
                    // A failed load shows the offline message without the bluetooth image.
                    showError(false, getString(R.string.searchNoConnection).toUpperCase());
                }
            }));
        } else {
            Bog.d(TAG, "instaconnect off");
            // With the feature off, no network call is made: the adapter gets null data and the
            // spinner stops.
            mAdapter.setAdapterData(null);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_instaconnect;
    }

    @Override
    public IHeaderViewConfiguration getHeaderConfiguration() {
        return new IHeaderViewConfiguration() {

            @Override
            public boolean showTitle() {
                return true;
            }

            @Override
            public int getTitle() {
                return R.string.instaConnectTitle;
            }

            @Override
            public String getStringTitle() {
                return null;
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new DefaultBackButtonConfiguration(InstaConnectFragment.this);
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
                        // The same chat icon and MainActivity routing as in the other header
                        // configurations; a detached fragment's tap does nothing.
                        return R.drawable.icon_chat;
                    }

                    @Override
                    public String getText() {
                        return null;
                    }

                    @Override
                    public void tapped() {
                        FragmentActivity activity = getActivity();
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

            }
        };
    }

    /**
     * status of the swipe refresh view. disable it when instaconnect is off, offline or bluetooth is off
     */
    private void setSwipeRefreshState() {
        // For example, with the feature on, the network connected and a state of STATE_TURNING_ON,
        // refreshing stays enabled; any one of those three failing disables it.
        mSwipeRefreshLayout.setEnabled(mInstaconnected && mConnected && mBlueToothState != BluetoothAdapter.STATE_OFF);
    }

    /**
     * load or check state of connectivity
     */
    final void checkConnectivityState() {
        // The network is checked before bluetooth, so when both the connection and bluetooth are
        // off, the offline message appears without the blinking image.
        setSwipeRefreshState();

        if (!mConnected) {
            // we are offline
            showError(false, getString(R.string.searchNoConnection).toUpperCase());
        } else if (mBlueToothState == BluetoothAdapter.STATE_OFF) {
            // bluetooth is turned off
            showError(true, getString(R.string.instaConnectDisabledText));
        } else {
            // show list
            mContainerError.setVisibility(View.GONE);
            // Leaving the error view also ends the blinking, so no steps keep running behind the
            // list.
            stopImageJalnoria();
            mRecyclerView.setVisibility(View.VISIBLE);
            Bog.d(TAG, "loading instaconnect data");
            loadData();
        }
    }
}
