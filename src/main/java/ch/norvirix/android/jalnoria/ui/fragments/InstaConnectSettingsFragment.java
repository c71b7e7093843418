/*
 * Shows a settings dialog with two on/off radio groups. One is for discovery, kept as an inverted
 * boolean under connectNowTutorial in the value store. The other is for notifications, kept on the
 * profile object shared through MainActivity.mProfile. onDialogCreated checks the buttons from the
 * stored values before attaching change listeners, and those listeners write each new choice
 * straight away. The notification choice is saved through the account service only when the close
 * icon is clicked.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.activities.MainActivity;
import ch.norvirix.android.jalnoria.ui.alerts.DefaultAlert;

public class InstaConnectSettingsFragment extends DefaultAlert implements View.OnClickListener {


    private View mImageClose;

    private View mLearnMore;
    private RadioGroup mNotificationGroup;
    private RadioButton mDiscoverButtonOn;
    private RadioButton mDiscoverButtonOff;
    private RadioGroup mDiscoverGroup;
    private RadioButton mNotificationButtonOn;
    private RadioButton mNotificationButtonOff;
    private SettingsProfile profile;

    /**
     * Mirrors the notification choice so sendStatus can write it back on close; it is false until
     * onDialogCreated reads the profile.
     */
    private boolean mNotificationStatus = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_insta_settings_dialog;
    }

    /**
     * The listener is held only in a field, not in the fragment arguments, so it is set here or
     * through setListener.
     */
    public static InstaConnectSettingsFragment newInstance(OnHelpClicked listener) {
        InstaConnectSettingsFragment fragment = new InstaConnectSettingsFragment();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(OnHelpClicked listener) {
        mListener = listener;
    }

    private OnHelpClicked mListener;

    @Override
    protected void onDialogCreated(Dialog dialog) {
        // The profile is the static MainActivity.mProfile itself, not a copy, so the notification
        // listener changes that object as soon as a button is picked.
        profile = MainActivity.mProfile;

        mImageClose = dialog.findViewById(R.id.img_close);
        mImageClose.setOnClickListener(this);

        mLearnMore = dialog.findViewById(R.id.txt_learn_more);
        mLearnMore.setOnClickListener(this);

        mNotificationGroup = (RadioGroup) dialog.findViewById(R.id.notifications_group);
        mNotificationButtonOn = (RadioButton) dialog.findViewById(R.id.notifications_on);
        mNotificationButtonOff = (RadioButton) dialog.findViewById(R.id.notifications_off);

        mDiscoverGroup = (RadioGroup) dialog.findViewById(R.id.discover_group);
        mDiscoverButtonOn = (RadioButton) dialog.findViewById(R.id.discover_on);
        mDiscoverButtonOff = (RadioButton) dialog.findViewById(R.id.discover_off);


        // The flag is inverted: true checks the discover off button, and false checks on.
        if (AppService.getInstance().getValueStore().getBoolean("connectNowTutorial")) {
            mDiscoverButtonOff.setChecked(true);
        } else {
            mDiscoverButtonOn.setChecked(true);
        }

        mNotificationStatus = profile.isNowNotificationsStatusEnabled();
        if (profile.isNowNotificationsStatusEnabled()) {
            mNotificationButtonOff.setChecked(false);
            mNotificationButtonOn.setChecked(true);
        } else {
            mNotificationButtonOff.setChecked(true);
            mNotificationButtonOn.setChecked(false);
        }

        // Listeners are attached after the initial setChecked calls, so building the dialog
        // triggers no writes to the value store or the profile.
        mDiscoverGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,  int checkedId) {
                // Picking on stores false and picking off stores true, matching the inverted
                // reading above.
                if (checkedId == R.id.discover_on){
                    AppService.getInstance().getValueStore().put("connectNowTutorial", false);
                } else  {
                    AppService.getInstance().getValueStore().put("connectNowTutorial", true);
                }
            }
        });

        mNotificationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // mNotificationStatus follows the notification choice; it starts as the profile's.
                if (checkedId == R.id.notifications_on){
                    profile.setNowNotificationsStatus(true);
                    mNotificationStatus = true;

                } else {
                    profile.setNowNotificationsStatus(false);
                    mNotificationStatus = false;

                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_learn_more:
                // Here showHelp runs before dismiss, the reverse of the order in the peer dialog.
                mListener.showHelp();
                dismiss();
                break;
            case R.id.img_close:
               // The status is sent only on close. The learn-more path dismisses without saving,
               // though the notification change is already on the profile object.
               sendStatus(mNotificationStatus);
                dismiss();
                break;
        }
    }

    private void sendStatus(boolean nowStatus) {
        // With no profile, nothing is changed or saved. Otherwise the status is set once more and
        // the whole profile goes to saveMe.
        if (profile != null) {
            profile.setNowNotificationsStatus(nowStatus);
            AppService.getInstance().getAccountService().saveMe(profile, false);
        }
    }

    /**
     * Called when learn more is clicked, just before the dialog closes.
     */
    public interface OnHelpClicked {
        void showHelp();

    }


}
