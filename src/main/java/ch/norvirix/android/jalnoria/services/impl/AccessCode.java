/*
 * Data object read by Gson, which fills the name from invitee__first_name. A code counts as used
 * once that name is non-empty. A null name becomes an empty string on first read, so isUsed and
 * toString never see null.
 */
package ch.norvirix.android.jalnoria.services.impl;

import com.google.gson.annotations.SerializedName;

public class AccessCode {
    @SerializedName("invitee__first_name")
    private String mName;
    private String mCode;
    private boolean sent;

    public String getName() {
        if (mName == null) {
            mName = "";
        }
        return mName;
    }

    public String getCode() {
        return mCode;
    }

    public boolean isSent() {
        return sent;
    }

    @Override
    public String toString() {
        return "AccessCode " + mCode + ": " + getName();
    }

    public void setSent(boolean isSent) {
        sent = isSent;
    }

    public boolean isUsed() {
        return !getName().isEmpty();
    }
}
