/*
 * Runs the Facebook welcome and login flow as three pages: intro, manifest and login at indices 0
 * to 2. Each page sits over a slowly panning Ken Burns background, and a page change slides the
 * page and fades the background. onCreate picks the first page from the saved login state.
 * handleFacebookObservable turns the login status stream into either a missing-permissions alert
 * or a signup call whose profile chooses between MainActivity and SignupActivity. Page views
 * report taps through IHiSocietyViewActionListener, which stacks fragments over the pages on the
 * back stack or changes the page, and Back pops those fragments first.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.IAccountService;
import ch.norvirix.android.jalnoria.services.IFacebookService;
import ch.norvirix.android.jalnoria.services.model.FacebookServiceInfo;
import ch.norvirix.android.jalnoria.services.model.FacebookServiceStatus;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.alerts.MissingPermissionsAlert;
import ch.norvirix.android.jalnoria.ui.fragments.PrivacyDisclaimer;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.jalnoria.ui.hisociety.HiSocietyDeclinedFragment;
import ch.norvirix.android.jalnoria.ui.hisociety.HiSocietyIntroView;
import ch.norvirix.android.jalnoria.ui.hisociety.HiSocietyLoginView;
import ch.norvirix.android.jalnoria.ui.hisociety.HiSocietyManifestView;
import ch.norvirix.android.jalnoria.ui.hisociety.IHiSocietyView;
import ch.norvirix.android.jalnoria.ui.hisociety.IHiSocietyViewActionListener;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.jalnoria.util.JalnoriaConstants;
import ch.norvirix.android.jalnoria.util.StaticResources;
import ch.norvirix.android.dreiworks.rx.CompositeObservableSubscriber;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;
import ch.norvirix.android.dreiworks.rx.SubscriberBuilder;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;

import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class HiSocietyActivity extends BaseJalnoriaActivity implements IHiSocietyViewActionListener {

    /**
     * Static, so all instances share it; set to 200 ms in onCreate and used by both the page slide
     * and the background fade.
     */
    private static int sAnimationDuration;

    private FrameLayout mBurnsContainer;
    private MissingPermissionsAlert mAlert;

    /**
     * The page last made current by setViewIndex; a page leaving by animation stays attached until
     * its slide ends.
     */
    private View mCurrentView;
    private KenBurnsView mCurrentBurnsView;
    private int mCurrentIndex;
    /**
     * Computed once in onCreate; true only with a token and no missing permissions.
     */
    private boolean mHasValidSession;
    /**
     * Read once in onCreate; the login pipeline stores true under the same key after signup.
     */
    private boolean mUserDidLoginBefore;

    @Override
    public void onBackPressed() {
        // Steps one page back only for first-time users on a page past the intro with no fragment
        // stacked. For example, at index 2 with an empty back stack, Back slides page 1 in from
        // the left. Otherwise the top fragment is popped or the activity closes.
        if (mCurrentIndex > 0 && getSupportFragmentManager().getBackStackEntryCount() == 0 && !mUserDidLoginBefore) {
            setViewIndex(mCurrentIndex - 1, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_society);

        sAnimationDuration = 200;

        // prepare Container to insert Views
        mBurnsContainer = (FrameLayout) findViewById(R.id.ken_burns_container);

        // print hash
        StaticResources.printHash(getApplicationContext());

        // A token that lacks permissions is no valid session, so a page shows beneath the alert.
        mHasValidSession = AccessToken.getCurrentAccessToken() != null && AppService.getInstance().getFacebookService().getMissingPermissions().isEmpty();

        mUserDidLoginBefore = AppService.getInstance().getValueStore().getBoolean(JalnoriaConstants.USER_DID_LOGIN_BEFORE);

        // With a valid session no page is added; returning users open directly on the login page.
        if (!mHasValidSession) {
            if (mUserDidLoginBefore) {
                setViewIndex(2, false);
            } else {
                // we haven't logged in before
                setViewIndex(0, false);
            }
        }
    }

    @Override
    protected SubscribeOn handleFacebookObservable(Observable<FacebookServiceInfo> facebookObservable) {
        CompositeObservableSubscriber subscriber = new CompositeObservableSubscriber();

        // handle missing permissions
        subscriber.add(facebookObservable, SubscriberBuilder.build(new Action1<FacebookServiceInfo>() {
            @Override
            public void call(FacebookServiceInfo facebookServiceInfo) {
                // The tag keeps repeated MISSING_PERMISSIONS events from stacking alerts, and an
                // empty list shows none; the joined list is only logged.
                if (facebookServiceInfo.status.equals(FacebookServiceStatus.MISSING_PERMISSIONS)) {
                    String missingPermissions = TextUtils.join(", ", AppService.getInstance().getFacebookService().getMissingPermissions());
                    Bog.d(Bog.Category.FACEBOOK, missingPermissions);

                    String tag = "PERMISSION ALERT";
                    if (!missingPermissions.isEmpty() && getSupportFragmentManager().findFragmentByTag(tag) == null) {
                        mAlert = new MissingPermissionsAlert();
                        mAlert.show(getSupportFragmentManager(), tag);
                        AppService.getInstance().getRuntimeService().trackEvent("Login", "Deny FB permission");
                    }
                }
            }
        }));

        // handle Login
        subscriber.add(facebookObservable
                        .filter(new Func1<FacebookServiceInfo, Boolean>() {
                            @Override
                            public Boolean call(FacebookServiceInfo facebookServiceInfo) {
                                // Only logged-in statuses go on to the loader and signup.
                                return facebookServiceInfo.isLoggedIn();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<FacebookServiceInfo>() {
                            @Override
                            public void call(FacebookServiceInfo facebookServiceInfo) {
                                // The loader is shown only for fresh or first-time logins;
                                // hideGlobalLoader is called on success and on error.
                                if (!mHasValidSession || !mUserDidLoginBefore) {
                                    showGlobalLoader();
                                }
                            }
                        })
                        .flatMap(new Func1<FacebookServiceInfo, Observable<SettingsProfile>>() {
                            @Override
                            public Observable<SettingsProfile> call(FacebookServiceInfo facebookServiceInfo) {
                                // Each status that passes starts one signup request, and its
                                // SettingsProfile decides where the flow goes.
                                IAccountService accountService = AppService.getInstance().getAccountService();
                                return accountService.signup(); // get Profile
                            }
                        })
                , SubscriberBuilder.build(new Action1<SettingsProfile>() {
            @Override
            public void call(SettingsProfile settingsProfile) {
                // Hidden first, because both branches below leave this screen.
                hideGlobalLoader();
                Class<? extends Activity> targetActivity;
                // A completed profile closes this activity before MainActivity starts, so Back
                // cannot return here; an incomplete one keeps it beneath SignupActivity.
                if (settingsProfile.isLoginCompleted()) {
                    finish();
                    targetActivity = MainActivity.class;
                } else {
                    targetActivity = SignupActivity.class;
                }
                // Stored on both branches, so the next launch without a valid session opens on
                // page 2.
                AppService.getInstance().getValueStore().put(JalnoriaConstants.USER_DID_LOGIN_BEFORE, true);

                startActivity(targetActivity, ActivityTransitionType.FADE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any failure in the chain, the signup request included, shows the no-connection
                // alert.
                showAlert(getString(R.string.searchNoConnection));
                hideGlobalLoader();
            }
        }));

        return subscriber;
    }

    @Override
    protected boolean shouldStartDebugActivity() {
        return false;
    }

    /**
     * returns null since this activity has no header
     *
     * @return null
     */
    @Override
    protected HeaderView getHeaderView() {
        return null;
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    public void declineTapped() {

        // Goes into R.id.container, unlike the disclaimer, and Back pops it.
        showFragment(HiSocietyDeclinedFragment.newInstance(), "declined");
    }

    @Override
    public void loginTapped() {

        // First-time users see the privacy disclaimer before logging in. Returning users get the
        // service's read permissions set on the current page's login button, if that page has one.
        if (!mUserDidLoginBefore) {
            showFragment(R.id.fragment_container, new PrivacyDisclaimer(), "disclaimer");
        } else {
            LoginButton loginButton = (LoginButton) mCurrentView.findViewById(R.id.login_button);
            if (loginButton != null) {
                IFacebookService facebookService = AppService.getInstance().getFacebookService();
                loginButton.setReadPermissions(facebookService.getPermissions());
            }
        }

    }

    private void showFragment(Fragment f, String tag) {
        showFragment(R.id.container, f, tag);
    }

    /**
     * Adds on top rather than replacing and puts each fragment on the back stack under its tag, so
     * Back removes it; it slides up on entry and down on pop. The plain commit requires that the
     * state has not yet been saved.
     */
    private void showFragment(@IdRes int containerViewId, Fragment f, String tag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.bottom_to_top,
                        R.anim.none,
                        R.anim.none,
                        R.anim.top_to_bottom)
                .add(containerViewId, f)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Adds the background before the page, so the new page is drawn above its own background.
     */
    @Override
    public void setViewIndex(final int index, boolean animated) {

        showKenBurnsViewForIndex(index, animated);

        final View nextView = viewForIndex(index);

        // Without animation the new page is added before the old one is removed, so the container
        // never goes empty.
        if (!animated) {
            mBurnsContainer.addView(nextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (mCurrentView != null) {
                mBurnsContainer.removeView(mCurrentView);
            }
            mCurrentView = nextView;
            mCurrentIndex = index;
        } else {

            // The container's right edge is the slide distance. For example, with 1080 and a move
            // from page 1 to 2, the new page starts at x 1080 and moves to 0 while the old one
            // moves by -1080; going back from 2 to 1 flips both signs.
            int containerWidth = mBurnsContainer.getRight();
            int nextViewStartXTranslation = containerWidth;
            int currentViewEndXTranslation = -containerWidth;
            if (index < mCurrentIndex) {
                // slide to the right
                nextViewStartXTranslation = -containerWidth;
                currentViewEndXTranslation = containerWidth;
            }

            mBurnsContainer.addView(nextView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            nextView.setX(nextViewStartXTranslation);
            nextView.animate().translationX(0.f).setDuration(sAnimationDuration).start();

            if (mCurrentView != null) {
                // Captured in a final local because mCurrentView changes before the animation
                // ends.
                final View currentView = mCurrentView;
                mCurrentView.animate().translationXBy(currentViewEndXTranslation).setDuration(sAnimationDuration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removes the view this animation moved, even if another animated switch
                        // started during this one.
                        mBurnsContainer.removeView(currentView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
            // The incoming page is current at once, so a switch started before this one ends moves
            // it on.
            mCurrentView = nextView;

            mCurrentIndex = index;
        }
    }

    /**
     * Maps indices 0 to 2 to their page views and registers this activity as each page's listener;
     * callers must stay in that range, since any other index yields null.
     */
    private View viewForIndex(int index) {
        IHiSocietyView hiSocietyView = null;
        switch (index) {
            case 0:
                hiSocietyView = new HiSocietyIntroView(this);
                break;
            case 1:
                hiSocietyView = new HiSocietyManifestView(this);
                break;
            case 2:
                hiSocietyView = new HiSocietyLoginView(this);
                break;
        }
        if (hiSocietyView != null) {
            hiSocietyView.setActionListener(this);
        }
        return (View) hiSocietyView;
    }

    /**
     * Unlike the pages, any index other than 1 or 2 falls back to the first image. Each call
     * builds a new KenBurnsView whose generator pans for 20000 ms at constant speed.
     */
    private KenBurnsView kenBurnsViewForIndex(int index) {
        Drawable drawable;
        switch (index) {
            case 1:
                drawable = getResources().getDrawable(R.drawable._temp2);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable._temp3);
                break;
            case 0:
            default:
                drawable = getResources().getDrawable(R.drawable._temp1);
        }
        RandomTransitionGenerator generator = new RandomTransitionGenerator();
        generator.setTransitionDuration(20000);
        generator.setTransitionInterpolator(new LinearInterpolator());
        KenBurnsView v = new KenBurnsView(this);
        v.setTransitionGenerator(generator);
        v.setImageDrawable(drawable);
        return v;
    }

    /**
     * The new background always goes on top. Without animation the old one is removed at once;
     * otherwise it stays until the fade-in ends.
     */
    private void showKenBurnsViewForIndex(int index, boolean animated) {
        final KenBurnsView view = kenBurnsViewForIndex(index);

        mBurnsContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!animated) {
            if (mCurrentBurnsView != null) {
                mBurnsContainer.removeView(mCurrentBurnsView);
            }
            mCurrentBurnsView = view;
        } else {
            view.setAlpha(0.f);
            view.animate().alpha(1.f).setDuration(sAnimationDuration).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes whichever background is current when the fade ends, then makes this
                    // one current; during the fade mCurrentBurnsView still holds the old one.
                    if (mCurrentBurnsView != null) {
                        mBurnsContainer.removeView(mCurrentBurnsView);
                    }
                    mCurrentBurnsView = view;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }

    }
}
