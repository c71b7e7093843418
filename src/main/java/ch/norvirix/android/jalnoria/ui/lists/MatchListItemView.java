/*
 * List row for one match. It shows the match's photo, name and status, and an icon that shows
 * whether there are unread messages. It passes the id of the match it last showed to a listener on
 * tap and on long press. MatchListHelper turns the match into display values, and the image cache
 * service loads the photo.
 */
package ch.norvirix.android.jalnoria.ui.lists;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.util.MatchListHelper;
import ch.norvirix.android.jalnoria.util.StaticResources;

/**
 * Row for one match: photo, first name, last message (or the date of the match) and whether it
 * has unread messages. A tap opens the chat, a long press the match's actions.
 */
public class MatchListItemView extends RelativeLayout {

    private final ImageView mProfileImage;
    private final TextView mNameView;
    private final TextView mStatusView;
    private final ImageView mChatIcon;
    private final IMatchListItemViewActionListener mActionListener;
    /**
     * Id of the match last passed to update(). Before the first update it is 0, and a tap would
     * report 0.
     */
    private long mMatchId;

    public MatchListItemView(Context context, IMatchListItemViewActionListener actionListener) {
        super(context);
        mActionListener = actionListener;
        StaticResources.getLayoutInflator(context).inflate(R.layout.ui_matches_list_item, this, true);
        mProfileImage = (ImageView) findViewById(R.id.profile_image);
        mNameView = (TextView) findViewById(R.id.txt_name);
        mStatusView = (TextView) findViewById(R.id.txt_status);
        mChatIcon = (ImageView) findViewById(R.id.chat_icon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id when the tap happens, not when the listener is made, so a reused
                // row reports the match it shows now.
                mActionListener.itemSelected(mMatchId);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mActionListener.longPressed(mMatchId);
                // Returning true consumes the long press, so the click listener does not fire too.
                return true;
            }
        });
    }

    /**
     * Must be called again each time the row is reused for another match. It replaces the id,
     * every text and the icon, so nothing from the earlier match is left.
     */
    public void update(Match match) {
        mMatchId = match.getMatchId();
        // The match date string is passed in so the helper can show it as the status when there is
        // no message yet.
        MatchListHelper helper = new MatchListHelper(match, getResources().getString(R.string.matchDate));
        mNameView.setText(helper.getName());
        mStatusView.setText(helper.getStatus());
        mChatIcon.setImageResource(helper.hasUnread() ? R.drawable.icon_chat_new : R.drawable.icon_chat);
        AppService.getInstance().getImageCacheService().displayPhoto(helper.getPhoto(), mProfileImage);
    }

    public interface IMatchListItemViewActionListener {
        void itemSelected(long matchId);

        void longPressed(long matchId);
    }
}
