/*
 * Base for the app's activities that wires Facebook login, app-wide observables and a resumed
 * flag. onCreate registers a login callback that passes each result to onSessionStateChange, with
 * null on cancel or error, and asks the Facebook service to log in automatically. It also
 * subscribes through addToResumeSubscription to new matches, unseen chats, authorisation and
 * server alerts, which show dialogs or update the header icon. onActivityResult feeds results to
 * the callback manager so login results arrive. isActivityResumed reports a flag set in onResume
 * and cleared in onPause, and subclasses check it before showing dialogs.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.IMatchesService;
import ch.norvirix.android.jalnoria.services.model.Alert;
import ch.norvirix.android.jalnoria.services.model.AlertType;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;
import ch.norvirix.android.jalnoria.ui.alerts.NewMatchAlert;
import ch.norvirix.android.jalnoria.ui.headers.HeaderView;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;
import ch.norvirix.android.dreiworks.ui.activities.BaseActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import rx.functions.Action1;

public abstract class BaseJalnoriaActivity extends BaseActivity {
    /**
     * True between onResume and onPause; read through isActivityResumed.
     */
    private boolean activityResumed;

    protected abstract HeaderView getHeaderView();

    protected abstract boolean hasHeaderView();

    public void startChatActivity(Match match) {
        // Opens the chat for the match's id with a slide to the left.
        startActivity(ChatActivity.class, ActivityTransitionType.TO_LEFT, ChatActivity.getBundleFor(match.getMatchId()));
    }

    /**
     * Created in onCreate and fed each activity result, which is how the login result reaches the
     * callback registered there.
     */
    private CallbackManager callbackManager;
    private ProfileTracker mProfileTracker;

    public AppEventsLogger getFacebookLogger() {
        // Builds a new logger on every call rather than keeping one.
        return AppEventsLogger.newLogger(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A success passes the result on; cancel and error both pass null, so the Facebook
                // service sees them alike.
                BaseJalnoriaActivity.this.onSessionStateChange(loginResult);
            }

            @Override
            public void onCancel() {
                BaseJalnoriaActivity.this.onSessionStateChange(null);
            }

            @Override
            public void onError(FacebookException e) {
                BaseJalnoriaActivity.this.onSessionStateChange(null);
            }
        });
        AppService.getInstance().getFacebookService().autoLogin(this);


        IMatchesService matchesService = AppService.getInstance().getMatchesService();

        addToResumeSubscription(matchesService.newMatchObservable(), new Action1<Match>() {
            @Override
            public void call(Match match) {
                // Each new match opens a NewMatchAlert that receives only the match id in its
                // arguments.
                NewMatchAlert matchDialogFragment = new NewMatchAlert();
                Bundle args = new Bundle();
                args.putLong(NewMatchAlert.MATCH_ID, match.getMatchId());
                matchDialogFragment.setArguments(args);
                matchDialogFragment.show(getSupportFragmentManager(), "MatchAlert");
            }
        });

        addToResumeSubscription(matchesService.hasUnseenObservable(), new Action1<Boolean>() {
            @Override
            public void call(Boolean hasUnseen) {
                // hasHeaderView is checked first so getHeaderView is not used on screens without a
                // header; a header showing the block icon keeps it, and otherwise the icon
                // switches between new-chat and plain chat.
                if (hasHeaderView() && getHeaderView().getRightIconResourceId() != R.drawable.icon_block) {
                    if (hasUnseen) {
                        getHeaderView().updateRightIcon(R.drawable.icon_chat_new);
                    } else {
                        getHeaderView().updateRightIcon(R.drawable.icon_chat);
                    }
                }
            }
        });
        addToResumeSubscription(AppService.getInstance().getNetworkService().isAuthorizedObservable(), new Action1<Boolean>() {
            @Override
            public void call(Boolean authorized) {
                if (!authorized) {
                }
            }
        });
        addToResumeSubscription(AppService.getInstance().getNotificationService().getAlertObservable(), new Action1<Alert>() {
            @Override
            public void call(Alert alert) {
                DefaultAlert dialog = new DefaultAlert();
                dialog.setMessage(alert.getMessage());
                // A title is set only for a non-null, non-empty link title.
                if (alert.getLinkTitle() != null && !alert.getLinkTitle().isEmpty()) {
                    dialog.setTitle(alert.getLinkTitle());
                }
                // Invitation alerts get an OK button, and dismissing them opens the friend-unlock
                // screen.
                if (alert.getType().equals(AlertType.INVITATION)) {
                    dialog.setButtonText(getString(R.string.ok));
                    dialog.setDismisslistener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            BaseJalnoriaActivity.this.startActivity(UnlockFriendsActivity.class, ActivityTransitionType.DEFAULT);
                        }
                    });
                }
                // The alert is marked shown locally and reported read to the server before its
                // dialog appears.
                alert.setShown();
                AppService.getInstance().getNetworkService().markAlertAsRead(alert);
                dialog.show(getSupportFragmentManager(), "Alert");
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        activityResumed = false;
    }

    public void showAlert(String text) {
        DefaultAlert alert = new DefaultAlert();
        alert.setMessage(text);
        alert.show(getSupportFragmentManager(), "Alert");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume clears all of the app's notifications.
        AppService.getInstance().getNotificationService().cancelAllNotifications();
        activityResumed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed so the Facebook login result reaches the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Subclasses may override this; here the result, null for cancel or error, goes to the
     * Facebook service.
     */
    protected void onSessionStateChange(LoginResult loginResult) {
        AppService.getInstance().getFacebookService().updateSessionState(loginResult, false);
    }

    /**
     * Maps each transition type to an enter and exit animation pair; types with no case, such as
     * DEFAULT, leave the pending transition unchanged.
     */
    public void overrideTransitionForAnimationDirection(ActivityTransitionType transitionType) {
        switch (transitionType) {
            case CROSSFADE:
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                break;
            case FADE:
                overridePendingTransition(R.anim.fadein, R.anim.none);
                break;
            case TO_LEFT:
                overridePendingTransition(R.anim.right_out_to_left, R.anim.left_to_left_out);
                break;
            case TO_RIGHT:
                overridePendingTransition(R.anim.left_out_to_left, R.anim.left_to_right_out);
                break;
        }
    }

    /**
     * Subclasses can return another view id for their loader.
     */
    protected int getGlobalLoaderId() {
        return R.id.global_loader;
    }

    protected boolean hasGlobalLoader() {
        // If the layout has no loader view, showGlobalLoader and hideGlobalLoader do nothing.
        return findViewById(getGlobalLoaderId()) != null;
    }

    public void showGlobalLoader() {
        if (hasGlobalLoader()) {
            findViewById(getGlobalLoaderId()).setVisibility(View.VISIBLE);
        }
    }

    public void hideGlobalLoader() {
        if (hasGlobalLoader()) {
            findViewById(getGlobalLoaderId()).setVisibility(View.GONE);
        }
    }

    protected void trackEvent(String category, String action) {
        AppService.getInstance().getRuntimeService().trackEvent(category, action);
    }

    protected boolean isActivityResumed() {
        return activityResumed;
    }
}
