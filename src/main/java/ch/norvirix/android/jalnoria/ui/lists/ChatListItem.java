/*
 * Renders one chat message as a bubble row and reports taps on the sender's photo and on the error
 * icon to a ChatListItemActionListener. The constructor inflates the layout and caches its child
 * views; setMessage is then called for each message shown, and it sets every visibility it touches
 * so a reused row does not keep the state of its previous message. Incoming messages align to the
 * start with the sender's photo; the user's own messages align to the end and show a loader, an
 * error icon or neither.
 */
package ch.norvirix.android.jalnoria.ui.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.jalnoria.android.R;
import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.model.ChatMessage;
import ch.norvirix.android.jalnoria.ui.LoaderView;
import ch.norvirix.android.jalnoria.util.StaticResources;

import java.text.DateFormat;

public class ChatListItem extends RelativeLayout {

    private final TextView mTextContainer;
    private final TextView mDateTimeField;
    private final ImageView mProfileImage;
    private final LoaderView mLoader;
    private final ImageView mErrorButton;
    private ChatMessage mMsg;
    private ChatListItemActionListener mActionListener;

    public ChatListItem(Context context, AttributeSet attrs) {

        super(context, attrs);
        StaticResources.getLayoutInflator(context).inflate(R.layout.ui_chat_list_item, this, true);
        mTextContainer = (TextView) findViewById(R.id.textContainer);
        mTextContainer.offsetTopAndBottom(-300);
        mDateTimeField = (TextView) findViewById(R.id.message_time);
        mProfileImage = (ImageView) findViewById(R.id.profile_image);
        mLoader = (LoaderView) findViewById(R.id.right_loader);
        mLoader.setLoaderType(LoaderView.LoaderType.DARK, LoaderView.LoaderSize.SMALL);
        mErrorButton = (ImageView) findViewById(R.id.alert_button);
        // The error icon is visible only for the user's own messages with a sending error; the tap
        // passes the current message to the listener.
        mErrorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.resendTapped(ChatListItem.this, mMsg);
                }
            }
        });
        mProfileImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo tap is ignored until setMessage has run, so the listener never gets a
                // null message from it.
                if (mActionListener != null && mMsg != null) {
                    mActionListener.itemTapped(ChatListItem.this, mMsg);
                }
            }
        });
    }

    public void setMessage(ChatMessage msg) {
        mMsg = msg;
        mTextContainer.setText(msg.getMessage());
        // Default-locale date and time of sending, replaced by the sending string while the
        // message has no sequence.
        String dateText = DateFormat.getDateTimeInstance().format(msg.getSentDate());
        LinearLayout chatContainerParent = (LinearLayout) findViewById(R.id.chat_text_container);
        FrameLayout chatBubbleContainer = (FrameLayout) findViewById(R.id.chat_bubble_container);
        if (!msg.isMine()) {
            chatContainerParent.setGravity(Gravity.START);
            chatBubbleContainer.setBackgroundResource(R.drawable.chat_bubble_right_standard_standard);
            mProfileImage.setVisibility(VISIBLE);
            mLoader.setVisibility(GONE);
            mErrorButton.setVisibility(GONE);
        } else {
            chatContainerParent.setGravity(Gravity.END);
            chatBubbleContainer.setBackgroundResource(R.drawable.chat_bubble_left_standard_standard);
            if (isSending(msg)) {
                mLoader.setVisibility(VISIBLE);
                dateText = getResources().getString(R.string.sending);
            } else {
                mLoader.setVisibility(GONE);
            }
            mProfileImage.setVisibility(GONE);
            // This check runs after the sending check so an error wins: an own message with
            // sequence -1 and a sending error first gets the loader and the sending text, then the
            // loader is hidden again and the alert icon shown, while the date field still reads
            // the sending string.
            if (msg.isHasSendingError()) {
                mLoader.setVisibility(GONE);
                mErrorButton.setVisibility(VISIBLE);
            } else {
                mErrorButton.setVisibility(GONE);
            }
        }
        mDateTimeField.setText(dateText);
        // The match's main photo is loaded for every message, own ones included, though the image
        // view is hidden for those.
        AppService.getInstance().getImageCacheService().displayPhoto(msg.getMatch().getProfile().getMainPhoto(), mProfileImage);

    }

    private boolean isSending(ChatMessage msg) {
        // Sequence -1 marks a message without a sequence assigned yet.
        return msg.getSequence() == -1;
    }

    public void setActionListener(ChatListItemActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ChatListItemActionListener {
        public void itemTapped(ChatListItem item, ChatMessage message);

        public void resendTapped(ChatListItem item, ChatMessage message);
    }
}
