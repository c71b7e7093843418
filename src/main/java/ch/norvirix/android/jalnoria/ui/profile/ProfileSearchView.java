/*
 * Shows the state of a swarm search: a loader while searching, a label for no results or no
 * connection, and, once the swarm turns out empty, either a banner ad or an invite-friends card.
 * The constructor inflates the layout and starts one ad request built from the account profile and
 * current location. The ad listener and updateStatus both funnel into showAdsOrInvite, and they
 * share mStatus and mAdStatus. A network subscription opened in onAttachedToWindow and closed in
 * onDetachedFromWindow switches between the no-connection label and the last swarm status. The
 * ad-or-invite choice is made at most once per attach.
 */
package ch.norvirix.android.jalnoria.ui.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.SwarmInfo;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.HiOrByeView;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;
import ch.norvirix.android.jalnoria.ui.animations.ResizeAnimation;
import ch.norvirix.android.jalnoria.ui.loaders.SearchLoader;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.jalnoria.util.StaticResources;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ProfileSearchView extends LinearLayout {

    private static final String TAG = ProfileSearchView.class.getSimpleName();
    private final TextView mSearchView;
    private final SearchLoader mLoader;
    private final View mContinerTop;
    private final View mContainerBottom;
    private final View mContinerMain;

    private SwarmInfo mStatus;

    /**
     * Duration in milliseconds for both slide-up animations.
     */
    public static final int ANIMATION_DURATION = 400;
    private CompositeSubscription mSubscriptions;
    private PublisherAdView mPublisherAdView;


    /**
     * Starts as WAITING and is set only by the ad listener; showAdsOrInvite acts only on LOADED or
     * ERROR.
     */
    private AdStatus mAdStatus;
    private Boolean mHasNetwork;
    /**
     * Latch so the ad or invite card appears once; cleared again on every attach.
     */
    private boolean mAdsOrInviteShown;

    private ImageView promo;

    private TextView inviteFriendsTitle;
    private TextView inviteFriendsDesc;
    private Button inviteFriendsButton;
    private ViewGroup mInviteFriendsContainer;
    private ArrayList<String> mTestDevices;


    public ProfileSearchView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        StaticResources.getLayoutInflator(context).inflate(R.layout.ui_profile_search, this, true);
        mSearchView = (TextView) this.findViewById(R.id.search_label);

        mLoader = (SearchLoader) this.findViewById(R.id.progressBar);
        mContinerTop = findViewById(R.id.continer_top);
        mContainerBottom = findViewById(R.id.container_bottom);
        mContinerMain = findViewById(R.id.container_main);
        mPublisherAdView = (PublisherAdView)findViewById(R.id.publisherAdView);
        // Builds the request synchronously, so construction waits on the account lookup in
        // getPublisherAdRequest.
        PublisherAdRequest adRequest = getPublisherAdRequest();
        // The ad result may arrive before or after the swarm becomes empty; both this listener and
        // updateStatus call showAdsOrInvite, so whichever event comes second makes the choice.
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                Bog.d(TAG, "ad load failed code: " + errorCode);
                mAdStatus = AdStatus.ERROR;
                showAdsOrInvite();
            }

            @Override
            public void onAdLoaded() {
                Bog.d(TAG, "ad load success");
                mAdStatus = AdStatus.LOADED;
                showAdsOrInvite();
            }
        });
        mPublisherAdView.loadAd(adRequest);

        // With SEARCHING and WAITING as the start state, showAdsOrInvite does nothing until the
        // swarm is empty and the ad has either loaded or failed.
        mStatus = SwarmInfo.SEARCHING;
        mAdStatus = AdStatus.WAITING;
        mHasNetwork = false;

        promo = (ImageView)findViewById(R.id.promo);
        inviteFriendsTitle = (TextView)findViewById(R.id.inviteFriendsTitle);
        inviteFriendsDesc = (TextView)findViewById(R.id.inviteFriendsDescription);
        inviteFriendsButton = (Button)findViewById(R.id.inviteFriendsButton);
        mInviteFriendsContainer = (ViewGroup)findViewById(R.id.container_invite_friends);
        mLoader.setVisibility(VISIBLE);
        mInviteFriendsContainer.setVisibility(GONE);
        inviteFriendsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The view must live in a MainActivity context, or this cast throws when the
                // button is tapped.
                MainActivity activity = (MainActivity)context;
                activity.unlockFriendsTapped();
            }
        });

    }

    @NonNull
    private PublisherAdRequest getPublisherAdRequest() {
        // Blocks the calling thread until the account service emits its first profile; with
        // RxJava's first(), an empty stream throws here instead.
        SettingsProfile profile = AppService.getInstance().getAccountService().getMe().toBlocking().first();

        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        builder.setLocation(AppService.getInstance().getLocationService().getCurrentLocationInformation().getLocation());
        // Birthday is passed only when the profile has one.
        if(profile.getBirthday() != null) {
            builder.setBirthday(profile.getBirthday());
        }
        // 1 = male, 2 = female, 0 = unknown
        if("m".equalsIgnoreCase(profile.getSex())){
            builder.setGender(1);
        } else if("f".equalsIgnoreCase(profile.getSex())){
            builder.setGender(2);
        } else {
            // A null sex or any other value such as "x" lands here as 0; "F" matches
            // case-insensitively and gives 2.
            builder.setGender(0);
        }
        builder= addTestDevices(builder);
        return builder.build();
    }

    private PublisherAdRequest.Builder addTestDevices(PublisherAdRequest.Builder builder) {
        return builder;

    }

    /**
     * Only forwards the flag to the loader.
     */
    public void setOnTop(boolean onTop) {
        mLoader.setOnTop(onTop);
    }

    /**
     * Stores the new status, then changes label and loader per status. EMPTY also tries to show
     * the ad or invite. HAS_ITEMS only hides the loader. SEARCHING only relabels and leaves the
     * loader as it is.
     */
    public void updateStatus(SwarmInfo status, final HiOrByeView hiOrByeView) {

        Bog.v(Bog.Category.UI, "SearchView: " + status);
        mStatus = status;

        switch (mStatus.getStatus()) {

            case EMPTY:
                toggleLoader(false);
                mSearchView.setText(getResources().getString(R.string.searchLabelNoProfilesFound));
                showAdsOrInvite();
                break;
            case HAS_ITEMS:
                toggleLoader(false);
                break;
            case SEARCHING:
                 mSearchView.setText(getResources().getString(R.string.searchLabel));
                break;
            case NETWORK_ERROR:
                mSearchView.setText(getResources().getString(R.string.searchNoConnection));
                // Cancels the loader's running animation before hiding it.
                mLoader.cancelAnimation();
                toggleLoader(false);
                break;
            default:
                break;
        }

    }

    /**
     * Showing the loader first hides both the invite card and the ad, so neither stays over a new
     * search.
     */
    private void toggleLoader(boolean toggle){
        if(toggle){
            toggleInviteFriends(false);
            toggleAds(false);
            mLoader.setVisibility(VISIBLE);
            mLoader.createAnimation();
        } else {
            mLoader.clearAnimation();
            mLoader.setVisibility(GONE);
        }
    }

    private void toggleInviteFriends(boolean toggle){
        if(toggle){
            // The slide starts before the card becomes visible, so it appears already at its
            // offset below.
            startUpAnimation(mInviteFriendsContainer);
            mInviteFriendsContainer.setVisibility(VISIBLE);

        } else {
            mInviteFriendsContainer.setVisibility(GONE);

        }
    }

    private void toggleAds(boolean toggle){
        if(toggle){
            mPublisherAdView.setVisibility(VISIBLE);
        } else {
            mPublisherAdView.setVisibility(GONE);
        }
    }

    /**
     * Trace: ad LOADED and swarm EMPTY shows the ad and hides the card; ad ERROR and EMPTY hides
     * the ad and slides the card in; ad still WAITING, or a non-empty swarm, changes nothing, and
     * a later call retries. The check compares mStatus with the SwarmInfo.EMPTY constant itself.
     */
    private void showAdsOrInvite() {
        if(!mAdsOrInviteShown) {
            if (mAdStatus == AdStatus.LOADED && mStatus == SwarmInfo.EMPTY) {
                // Set before toggling, so later listener or status calls skip this block until the
                // next attach.
                mAdsOrInviteShown = true;
                toggleAds(true);
                toggleInviteFriends(false);
            } else if (mAdStatus == AdStatus.ERROR && mStatus == SwarmInfo.EMPTY) {
                mAdsOrInviteShown = true;
                toggleAds(false);
                toggleInviteFriends(true);
            }
        }
    }

    // Slides the view up from the bottom of its parent
    private void startUpAnimation(View animateView) {
        animateView.clearAnimation();
        // Y runs from one full parent height below to the view's own position; X stays fixed.
        TranslateAnimation upAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        upAnim.setDuration(ANIMATION_DURATION);
        animateView.startAnimation(upAnim);
    }

    /**
     * Slides the ad up while resizing expandTopView to the space left for it. Example: main
     * container 1080 by 1600 px, ad 320 by 50 px, so padding is 1080 - 320 = 760 and newHeight is
     * 1600 - (50 + 760) = 790.
     */
    private void startUpTopExpandAnimation(final PublisherAdView animateUpView, final View expandTopView) {
        TranslateAnimation upAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        int totalHeight = mContinerMain.getHeight();
        int totalWidth = mContinerMain.getWidth();
        int padding = totalWidth - animateUpView.getAdSize().getWidthInPixels(getContext());
        int newHeight = totalHeight - (animateUpView.getAdSize().getHeightInPixels(getContext()) + padding);


        Animation expandAnim = new ResizeAnimation(expandTopView, expandTopView.getHeight(), newHeight);

        AnimationSet set = new AnimationSet(true);
        // A hardware layer is used only while the set runs; the listener sets the layer type back
        // to none when it ends.
        animateUpView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                animateUpView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });

        // Both animations share this duration because the set is built with a shared interpolator
        // and gets one duration.
        set.setDuration(ANIMATION_DURATION);
        set.addAnimation(upAnim);
        set.addAnimation(expandAnim);
        animateUpView.setAnimation(set);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Drops any earlier subscriptions before replacing them, so a repeated attach leaves no
        // second network listener.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = new CompositeSubscription();

        Subscription subscribe = AppService.getInstance().getRuntimeService().hasNetworkObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // Errors are only logged here; the subscribe below gives no error action.
                Bog.e(Bog.Category.NETWORKING, "");
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(final Boolean isConnected) {
                if (isConnected) {
                    hideNoNetwork();
                } else {
                    showNoNetwork();
                }
            }
        });


        // Held so onDetachedFromWindow can end the network subscription.
        mSubscriptions.add(subscribe);
        // Each attach shows the loader again and hides both the ads and the invite card, so
        // either may be shown again once the swarm is empty.
        toggleLoader(true);
        // Cleared after the loader is shown, so the next EMPTY status may pick the ad or invite
        // again.
        mAdsOrInviteShown = false;
    }

    private void showNoNetwork() {
        mHasNetwork = false;
        // The swarm's last status is kept for hideNoNetwork.
        SwarmInfo status = mStatus;
        // updateStatus overwrites mStatus with NETWORK_ERROR, so the previous value is put back
        // right after.
        updateStatus(SwarmInfo.NETWORK_ERROR, null);
        mStatus = status;
    }

    private void hideNoNetwork() {
        // Written here and in showNoNetwork to track the last reported connectivity.
        mHasNetwork = true;
        // Re-applies the swarm's last status, which showNoNetwork left in place.
        updateStatus(mStatus, null);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Relies on onAttachedToWindow having created mSubscriptions, which holds because detach
        // follows an attach.
        mSubscriptions.unsubscribe();
    }


    /**
     * Outcome of the single ad request made in the constructor.
     */
    enum AdStatus {
        WAITING,
        LOADED,
        ERROR
    }
}
