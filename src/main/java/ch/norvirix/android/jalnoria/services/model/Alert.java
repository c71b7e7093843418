/*
 * Holds one alert: its kind, message text, optional link with a title, and a numeric id. The
 * object is filled from JSON by Gson and read through getters. isShown is a local flag that starts
 * false, and setShown can only raise it.
 */
package ch.norvirix.android.jalnoria.services.model;

import com.google.gson.annotations.SerializedName;

public class Alert{
    /**
     * The JSON key "alertType" fills this field, and AlertType's per-constant names convert the
     * value.
     */
    @SerializedName("alertType")
    private AlertType mType;
    private String mMessage;
    private String mLink;
    private String mLinkTitle;
    @SerializedName("alertId")
    private long mAlertID;
    private boolean isShown = false;

    public AlertType getType(){
        return mType;
    }

    public String getMessage(){
        return mMessage;
    }

    public long getAlertID(){
        return mAlertID;
    }

    public String getLinkTitle(){
        return mLinkTitle;
    }

    public String getLink(){
        return mLink;
    }


    @Override
    public String toString(){
        return "Alert{" +
                "type=" + mType +
                ", message='" + mMessage + '\'' +
                '}';
    }

    public void setLinkTitle(String linkTitle) {
        this.mLinkTitle = linkTitle;
    }

    public void setType(AlertType type) {
        this.mType = type;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public boolean isShown() {
        return isShown;
    }

    /**
     * The flag only ever moves one way; no method resets it to false.
     */
    public void setShown() {
        this.isShown = true;
    }
}
