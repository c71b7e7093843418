/*
 * Model for a message limit, holding the remaining-messages value as a string, a code and a local
 * sent flag.
 */
package ch.norvirix.android.jalnoria.services.impl;

import com.google.gson.annotations.SerializedName;

public class NowLimit {
    @SerializedName("remainingMessages")
    private String remainingMessages;
    private String mCode;
    private boolean sent;

    public String getRemainingMessages() {
        // Missing values become an empty string, so callers never get null.
        if(remainingMessages == null) {
            remainingMessages = "";
        }
        return remainingMessages;
    }

    public String getCode() {
        return mCode;
    }

    public boolean isSent() {
        return sent;
    }

    @Override
    public String toString() {
        return "AccessCode " + mCode + ": " + getRemainingMessages();
    }

    public void setSent(boolean isSent) {
        sent = isSent;
    }

    /**
     * True whenever any remaining-messages text is present, including "0".
     */
    public boolean isUsed(){
        return !getRemainingMessages().isEmpty();
    }
}
