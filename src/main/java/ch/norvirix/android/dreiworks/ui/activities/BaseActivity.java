package ch.norvirix.android.dreiworks.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import ch.norvirix.android.dreiworks.rx.CompositeObservableSubscriber;
import ch.norvirix.android.dreiworks.rx.RenewableSubscription;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.FacebookServiceInfo;

import rx.Observable;
import rx.functions.Action1;

/**
 * Activity base: starts activities with a transition, and keeps subscriptions that live only
 * while the activity is resumed.
 */
public abstract class BaseActivity extends FragmentActivity {

    private final RenewableSubscription mResumeSubscription = new RenewableSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResumeSubscription.add(handleFacebookObservable(AppService.getInstance().getFacebookService().getFacebookObservable()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeSubscription.subscribe();
    }

    @Override
    protected void onPause() {
        mResumeSubscription.unsubscribe();
        super.onPause();
    }

    /**
     * The observable is subscribed at every resume and unsubscribed at every pause; results arrive
     * on the main thread.
     */
    protected <T> void addToResumeSubscription(Observable<T> observable, Action1<T> onNext) {
        mResumeSubscription.add(observable, onNext);
    }

    /**
     * Subclasses that react to the Facebook session return the subscribers for its observable;
     * by default nothing is subscribed.
     */
    protected SubscribeOn handleFacebookObservable(Observable<FacebookServiceInfo> facebookObservable) {
        return new CompositeObservableSubscriber();
    }

    protected boolean shouldStartDebugActivity() {
        return false;
    }

    public void startActivity(Class<? extends Activity> activityClass, ActivityTransitionType transitionType) {
        startActivity(activityClass, transitionType, null);
    }

    public void startActivity(Class<? extends Activity> activityClass, ActivityTransitionType transitionType, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        overrideTransitionForAnimationDirection(transitionType);
    }

    /**
     * Plays the animation of the given transition; the base keeps the system's default.
     */
    public void overrideTransitionForAnimationDirection(ActivityTransitionType transitionType) {
    }

    protected Button findButtonWithId(int id) {
        return (Button) findViewById(id);
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("own package not found", e);
        }
    }
}
