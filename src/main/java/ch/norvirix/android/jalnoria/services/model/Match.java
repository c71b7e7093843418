/*
 * Stores a match from the server in the ActiveAndroid "Matches" table, together with local chat
 * state: the unread flag, a draft and the last sequence seen. Messages are not held in a field.
 * Each call to getMessages, getLastMessage or hasMessages runs a new query for ChatMessage rows
 * whose Match column refers to this row.
 */
package ch.norvirix.android.jalnoria.services.model;

import ch.norvirix.android.dreiworks.serialization.gson.GsonExclude;

import com.activeandroid.Column;
import com.activeandroid.Model;
import com.activeandroid.Table;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

/**
 * A match with another user as the server lists it, kept in the database with the local chat state:
 * unread flag, draft and the last message sequence seen.
 */
@Table(name = "Matches")
public class Match extends Model {
    /**
     * The server's match id, separate from the row id that Model keeps.
     */
    @Column(name = "MatchId")
    private long mMatchId;

    /**
     * The other user's Facebook id, the receiver of messages sent in this match.
     */
    @Column(name = "FbId")
    private long mFbId;

    @Column(name = "Profile")
    private Profile mProfile;

    @Column(name = "CreatedAt")
    private Date mCreatedAt;

    @Column(name = "LastActive")
    private Date mLastActive;

    @GsonExclude
    @Column(name = "HasUnread")
    private boolean mHasUnread;

    @GsonExclude
    @Column(name = "PendingMessage")
    private String mPendingMessage;

    /**
     * Compared with ChatMessage sequences, which stay -1 until the server has the message.
     */
    @GsonExclude
    @Column(name = "LastSequence")
    private long mLastSequence;

    /**
     * Finds the row by the server's match id, not by the database row id.
     */
    public static Match loadByMatchID(long matchId) {
        return new Select().from(Match.class).where("MatchId=?", matchId).executeSingle();
    }

    public long getMatchId() {
        return mMatchId;
    }

    public long getFbId() {
        return mFbId;
    }

    public Profile getProfile() {
        return mProfile;
    }

    public void setProfile(Profile profile) {
        mProfile = profile;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public Date getLastActive() {
        return mLastActive;
    }

    public void setLastActive(Date lastActive) {
        mLastActive = lastActive;
    }

    public boolean getHasUnread() {
        return mHasUnread;
    }

    public void setHasUnread(boolean hasUnread) {
        mHasUnread = hasUnread;
    }

    public String getPendingMessage() {
        return mPendingMessage;
    }

    public void setPendingMessage(String pendingMessage) {
        mPendingMessage = pendingMessage;
    }

    public long getLastSequence() {
        return mLastSequence;
    }

    public void setLastSequence(long lastSequence) {
        mLastSequence = lastSequence;
    }

    public List<ChatMessage> getMessages() {
        // The Match column holds the referenced row's id, so this only finds messages once this
        // match has been saved.
        return new Select().from(ChatMessage.class).where("Match=?", this).execute();
    }

    public boolean hasMessages() {
        // This runs the full getLastMessage query just to test whether any message exists.
        return getLastMessage() != null;
    }

    public ChatMessage getLastMessage() {
        // Messages are ordered by SentDate, not Sequence. A local unsent message with sequence -1
        // and the current date therefore counts as the last one.
        return new Select().from(ChatMessage.class).where("Match=?", this).orderBy("SentDate DESC").executeSingle();
    }
}
