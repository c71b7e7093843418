/*
 * Mutable holder for one match entry: a numeric match id and a subtext string, each with a plain
 * getter and setter.
 */
package ch.norvirix.android.jalnoria.services.model;

public class InstaconnectUser {

    private long mMatchId;
    private String mSubtext;

    public long getMatchId() {
        return mMatchId;
    }

    public void setMatchId(long match_id) {
        this.mMatchId = match_id;
    }

    public String getSubtext() {
        return mSubtext;
    }

    public void setSubtext(String subtext) {
        this.mSubtext = subtext;
    }
}
