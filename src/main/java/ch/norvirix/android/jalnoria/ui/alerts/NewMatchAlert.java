/*
 * Announces a new match: the title names the other person, both main photos are loaded through the
 * image cache, and two buttons either open the chat or close the dialog, each logging an analytics
 * event under "Match message". The match is loaded once for the title and photo, while the chat
 * button loads it again when pressed.
 */
package ch.norvirix.android.jalnoria.ui.alerts;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.services.model.Photo;
import ch.norvirix.android.jalnoria.services.model.SettingsProfile;
import ch.norvirix.android.jalnoria.ui.activities.BaseJalnoriaActivity;

import rx.functions.Action1;

public class NewMatchAlert extends MatchAlert {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_dialog;
    }

    @Override
    protected void onDialogCreated(final Dialog dialog) {
        final ImageView myImageView = (ImageView) dialog.findViewById(R.id.my_image);
        final ImageView otherImageView = (ImageView) dialog.findViewById(R.id.other_image);
        final TextView titleView = (TextView) dialog.findViewById(R.id.title);
        Match match = getMatch();
        // A match that no longer loads leaves the layout's title and the other photo untouched.
        if (match != null) {
            // matchAlertTitle is a format pattern receiving the first name as its only argument.
            titleView.setText(String.format(getResources().getString(R.string.matchAlertTitle), match.getProfile().getFirstName()));
        }


        Button chatButton = (Button) dialog.findViewById(R.id.chat_now_button);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Starting the chat and tracking happen only when the host is a
                // BaseJalnoriaActivity; otherwise the button just closes the dialog.
                if (getActivity() instanceof BaseJalnoriaActivity) {
                    BaseJalnoriaActivity activity = (BaseJalnoriaActivity) getActivity();

                    activity.startChatActivity(getMatch());
                    AppService.getInstance().getRuntimeService().trackEvent("Match message", "View chat");
                }


            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.keep_on_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppService.getInstance().getRuntimeService().trackEvent("Match message", "View home");
            }
        });


        // Show the current user's main photo from the cached profile
        AppService.getInstance().getAccountService().getMeFromCache().subscribe(new Action1<SettingsProfile>() {
            @Override
            public void call(SettingsProfile settingsProfile) {
                // Runs for each profile the cached observable emits, loading the main photo at
                // profile size into the captured view.
                AppService.getInstance().getImageCacheService().displayPhoto(settingsProfile.getMainPhoto(), myImageView, Photo.PhotoSize.PROFILE);
            }
        });

        if (match != null) {
            AppService.getInstance().getImageCacheService().displayPhoto(match.getProfile().getMainPhoto(), otherImageView, Photo.PhotoSize.PROFILE);
        }
    }
}
