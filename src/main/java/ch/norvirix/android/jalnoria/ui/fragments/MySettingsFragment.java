/*
 * Settings overlay with buttons for help, logout and deleting the account. Help opens the help URL
 * in an outside app. Logout and delete both run through logout(), which chains the account-service
 * logout after a first step, off the main thread. On success it restarts the app on
 * HiSocietyActivity in a new task; on failure it shows the server error alert. The header shows a
 * title with a back button on the left and no button on the right.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.ui.activities.HiSocietyActivity;
import ch.norvirix.android.jalnoria.ui.alerts.DeleteWhatAlert;
import ch.norvirix.android.jalnoria.ui.headers.DefaultBackButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderButtonConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderConfigurationProvider;
import ch.norvirix.android.jalnoria.ui.headers.IHeaderViewConfiguration;
import ch.norvirix.android.jalnoria.ui.headers.NoButtonConfiguration;
import ch.norvirix.android.dreiworks.rx.SubscribeOn;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's own settings: help, logout and deleting the account. Logging out, and deleting, end
 * on the start screen.
 */
public class MySettingsFragment extends JalnoriaOverlayFragment implements IHeaderConfigurationProvider {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.help_button).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.helpUrl)))));
        // Observable.just(null) gives exactly one item, so the logout step after it runs exactly
        // once.
        view.findViewById(R.id.logout_button).setOnClickListener(v -> logout(Observable.just(null)));
        view.findViewById(R.id.delete_account_button).setOnClickListener(v -> {
            DeleteWhatAlert alert = new DeleteWhatAlert();
            alert.setActionListener(new DeleteWhatAlert.IDeleteAlertActionListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void delete(String comment) {
                    // Deleting goes through logout(): logout runs only after deleteMe emits an
                    // item, and an error from either step shows the server error.
                    logout(AppService.getInstance().getNetworkService().deleteMe(comment));
                }
            });
            alert.show(getFragmentManager(), "SHOW DELETE WHAT");
        });
    }

    /**
     * Logs out once the step before has run, then starts over on the start screen.
     */
    private void logout(Observable<?> before) {
        // concatMap starts logout once for each item the first step emits, after that item
        // arrives. If the first step completes without an item, logout never runs and the screen
        // does not change.
        before.concatMap(result -> AppService.getInstance().getAccountService().logout())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loggedOut -> {
                    Intent intent = new Intent(getActivity(), HiSocietyActivity.class);
                    // NEW_TASK with CLEAR_TASK removes the existing back stack, so back does not
                    // return to these settings.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }, throwable -> showAlert(getString(R.string.serverError)));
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
                return R.string.searchSettingsTitle;
            }

            // Returns null because the title comes from the resource id that getTitle gives.
            @Override
            public String getStringTitle() {
                return null;
            }

            @Override
            public IHeaderButtonConfiguration getLeftButton() {
                return new DefaultBackButtonConfiguration(MySettingsFragment.this);
            }

            @Override
            public IHeaderButtonConfiguration getRightButton() {
                return new NoButtonConfiguration();
            }

            @Override
            public void headerTapped() {

            }
        };
    }

    /**
     * Nothing is subscribed on start or on resume.
     */
    @Override
    protected void getOnStartSubscribes(List<SubscribeOn> subscribingList) {

    }

    @Override
    protected void getOnResumeSubscribes(ArrayList<SubscribeOn> subscribingList) {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_my_settings;
    }
}
