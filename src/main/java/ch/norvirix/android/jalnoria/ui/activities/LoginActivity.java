/*
 * Login screen that, on a fresh start, puts a join fragment into the login container and then
 * reacts to a Facebook observable given to handleFacebookObservable. Two subscriptions share that
 * one observable. One shows a single missing-permissions dialog. The other, once the user is
 * logged in, shows a loader, calls account signup and routes to the main or signup screen. The
 * join fragment calls back into showLoginScreen, which slides a privacy disclaimer over it with a
 * back-stack entry.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.CloudMessagingManager;
import ch.norvirix.android.jalnoria.services.IAccountService;
import ch.norvirix.android.jalnoria.services.model.FacebookServiceInfo;
import ch.norvirix.android.jalnoria.services.model.FacebookServiceStatus;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.alerts.MissingPermissionsAlert;
import ch.norvirix.android.jalnoria.ui.fragments.JoinJalnoriaFragment;
import ch.norvirix.android.jalnoria.ui.fragments.PrivacyDisclaimer;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.jalnoria.util.Bog;
import ch.norvirix.android.jalnoria.util.StaticResources;
import ch.norvirix.android.dreiworks.rx.CompositeObservableSubscriber;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;
import ch.norvirix.android.dreiworks.rx.SubscriberBuilder;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginActivity extends BaseJalnoriaActivity implements JoinJalnoriaFragment.JoinJalnoriaFragmentListener {

    /**
     * Holds the most recently shown missing-permissions dialog; it is replaced each time a new
     * dialog is created.
     */
    private MissingPermissionsAlert mAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        StaticResources.printHash(this.getApplicationContext());

        // After a restore the FragmentManager brings the join fragment back, so only a fresh start
        // adds one.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            JoinJalnoriaFragment joinFragment = new JoinJalnoriaFragment();
            // All four animation ids are zero, so the first fragment appears without any
            // transition.
            transaction.setCustomAnimations(0,0,0,0);
            transaction.add(R.id.login_container, joinFragment);
            transaction.commit();
        }
    }

    @Override
    protected HeaderView getHeaderView() {
        return null;
    }

    /**
     * No header is used here, which matches getHeaderView returning null.
     */
    @Override
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    protected SubscribeOn handleFacebookObservable(final Observable<FacebookServiceInfo> facebookObservable) {
        // Both subscriptions are collected in this one composite and returned together, so whoever
        // holds the result manages them as a unit.
        CompositeObservableSubscriber subscriber = new CompositeObservableSubscriber();
        //Show an alert if Facebook permissions are missing
        subscriber.add(facebookObservable, SubscriberBuilder.build(new Action1<FacebookServiceInfo>() {
            @Override
            public void call(FacebookServiceInfo facebookServiceInfo) {
                if (facebookServiceInfo.status.equals(FacebookServiceStatus.MISSING_PERMISSIONS)) {
                    // The names of the missing permissions are joined with ", "; an empty list
                    // gives an empty string, which the check below uses to skip the dialog.
                    String missingPermission = TextUtils.join(", ", AppService.getInstance().getFacebookService().getMissingPermissions());
                    Bog.d(Bog.Category.FACEBOOK, missingPermission);
                    String tag = "PERMISSION ALERT";
                    // The tag lookup keeps repeated MISSING_PERMISSIONS emissions from stacking
                    // several dialogs; the tracking event fires only when a dialog is actually
                    // shown.
                    if (!missingPermission.isEmpty() && LoginActivity.this.getSupportFragmentManager().findFragmentByTag(tag) == null) {
                        LoginActivity.this.mAlert = new MissingPermissionsAlert();
                        LoginActivity.this.mAlert.show(LoginActivity.this.getSupportFragmentManager(), tag);
                        AppService.getInstance().getRuntimeService().trackEvent("Login", "Deny FB permission");
                    }
                }
            }
        }));
        // Only emissions where the user is logged in pass this filter. The chain moves to the main
        // thread before touching the loader, which is UI work.
        subscriber.add(facebookObservable.filter(new Func1<FacebookServiceInfo, Boolean>() {
            @Override
            public Boolean call(FacebookServiceInfo facebookServiceInfo) {
                return facebookServiceInfo.isLoggedIn();
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<FacebookServiceInfo>() {
            @Override
            public void call(FacebookServiceInfo facebookServiceInfo) {
                LoginActivity.this.showGlobalLoader();
            }
        }).flatMap(new Func1<FacebookServiceInfo, Observable<SettingsProfile>>() {
            @Override
            public Observable<SettingsProfile> call(FacebookServiceInfo facebookServiceInfo) {
                IAccountService accountService = AppService.getInstance().getAccountService();
                // flatMap subscribes to every signup result, so each logged-in emission makes its
                // own signup call and leads to its own navigation.
                return accountService.signup();
            }
        }), SubscriberBuilder.build(new Action1<SettingsProfile>() {
            @Override
            public void call(SettingsProfile settingsProfile) {
                LoginActivity.this.hideGlobalLoader();
                Class<? extends Activity> targetActivity;
                // With login completed, cloud messaging is set up and this activity is finished,
                // so Back will not return here; otherwise the signup screen opens with login kept
                // beneath it.
                if (settingsProfile.isLoginCompleted()) {
                    CloudMessagingManager.build(LoginActivity.this);
                    LoginActivity.this.finish();
                    targetActivity = MainActivity.class;
                } else {
                    targetActivity = SignupActivity.class;
                }
                LoginActivity.this.startActivity(targetActivity, ActivityTransitionType.TO_LEFT);
            }
        }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A null throwable has no stack trace to print, so a fixed log line is
                        // written instead.
                        if(throwable != null){
                            throwable.printStackTrace();
                        }else{
                            Log.e("LoginError", "Throwable is null.");
                        }

                        // The same server-error alert is shown for any failure, and the loader is
                        // hidden so the screen does not stay blocked.
                        LoginActivity.this.showAlert(LoginActivity.this.getString(R.string.serverError));
                        LoginActivity.this.hideGlobalLoader();
                    }
                }

        ));
        return subscriber;
    }

    @Override
    protected boolean shouldStartDebugActivity() {
        return false;
    }

    @Override
    public void showLoginScreen() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The disclaimer slides up from the bottom on entry and slides back down when popped; the
        // join fragment beneath is not animated.
        transaction.setCustomAnimations(R.anim.bottom_to_top, R.anim.none, R.anim.none, R.anim.top_to_bottom);
        PrivacyDisclaimer privacyDisclaimer = new PrivacyDisclaimer();
        transaction.add(R.id.login_container, privacyDisclaimer);
        // The back-stack entry lets Back remove the disclaimer and return to the join fragment.
        transaction.addToBackStack(null);
        // When the activity is not resumed, the transaction is never committed and the disclaimer
        // is not shown, which avoids committing after state has been saved.
        if(this.isActivityResumed()){
            transaction.commit();
        }

    }
}
