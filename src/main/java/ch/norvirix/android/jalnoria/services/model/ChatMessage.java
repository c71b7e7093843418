package ch.norvirix.android.jalnoria.services.model;

import ch.norvirix.android.dreiworks.serialization.gson.GsonExclude;

import com.activeandroid.Column;
import com.activeandroid.Model;
import com.activeandroid.Table;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.UUID;

/**
 * A chat message of a match. The UUID is made by the sender's client and names the message on the
 * server; the sequence is the server's order within the match, -1 until the server has the message.
 */
@Table(name = "ChatMessages")
public class ChatMessage extends Model {
    @GsonExclude
    @Column(name = "Match")
    private Match mMatch;

    @Column(name = "Message")
    private String mMessage;

    @Column(name = "SentDate")
    private Date mSentDate;

    @Column(name = "Sequence")
    private long mSequence = -1;

    @Column(name = "UUID")
    private String mUUID;

    /**
     * Sent by this user.
     */
    @Column(name = "Mine")
    private boolean mMine;

    @GsonExclude
    @Column(name = "HasSendingError")
    private boolean mHasSendingError;

    /**
     * A new message of this user in the match, not yet sent.
     */
    public static ChatMessage createMessage(Match match) {
        ChatMessage message = new ChatMessage();
        message.mMatch = match;
        message.mUUID = UUID.randomUUID().toString();
        message.mMine = true;
        message.mSentDate = new Date();
        return message;
    }

    public static ChatMessage loadByUUID(String uuid) {
        return new Select().from(ChatMessage.class).where("UUID=?", uuid).executeSingle();
    }

    public Match getMatch() {
        return mMatch;
    }

    public void setMatch(Match match) {
        mMatch = match;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public Date getSentDate() {
        return mSentDate;
    }

    public long getSequence() {
        return mSequence;
    }

    public void setSequence(long sequence) {
        mSequence = sequence;
    }

    public String getUUID() {
        return mUUID;
    }

    public boolean isMine() {
        return mMine;
    }

    public boolean isHasSendingError() {
        return mHasSendingError;
    }

    public void setHasSendingError(boolean hasSendingError) {
        mHasSendingError = hasSendingError;
    }
}
