/*
 * Shows a match's first name with two actions. Block closes this dialog and opens a
 * MatchDeleteAlert with both report and block enabled, forwarding the match id and own profile id
 * as arguments. The other button closes it and starts ChatActivity for the match, sliding to the
 * left.
 */
package ch.norvirix.android.jalnoria.ui.alerts;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.ui.activities.BaseJalnoriaActivity;
import ch.norvirix.android.jalnoria.ui.activities.ChatActivity;
import ch.norvirix.android.dreiworks.ui.activities.ActivityTransitionType;

public class MatchListActionAlert extends MatchAlert {

    @Override
    protected int getLayoutId() {
        return R.layout.alert_match_chose_action;
    }

    @Override
    protected void onDialogCreated(final Dialog dialog) {
        TextView textView = (TextView) dialog.findViewById(R.id.alert_text);
        // Assumes the match still loads; getMatch is queried again in each click handler.
        textView.setText(getMatch().getProfile().getFirstName());
        dialog.findViewById(R.id.block_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                MatchDeleteAlert matchDialogFragment = new MatchDeleteAlert();
                Bundle args = new Bundle();
                // Both flags true makes the follow-up dialog show its report and block buttons.
                args.putBoolean(MatchDeleteAlert.ENABLE_REPORT_BUTTON, true);
                args.putBoolean(MatchDeleteAlert.ENABLE_BLOCK_BUTTON, true);
                args.putLong(MatchDeleteAlert.MATCH_ID, getMatch().getMatchId());
                args.putLong(MatchDeleteAlert.MY_PROFILE_ID, getMyId());
                matchDialogFragment.setArguments(args);
                matchDialogFragment.show(getFragmentManager(), "MatchDeleteAlert");
            }
        });

        dialog.findViewById(R.id.show_profile_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The host activity must be a BaseJalnoriaActivity for this cast to hold.
                BaseJalnoriaActivity ac = (BaseJalnoriaActivity) getActivity();
                ac.startActivity(ChatActivity.class, ActivityTransitionType.TO_LEFT, ChatActivity.getBundleFor(getMatch().getMatchId()));
            }
        });
    }

}
