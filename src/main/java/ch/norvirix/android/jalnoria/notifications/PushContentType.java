/*
 * Maps the push payload's content-type strings to enum values; toString gives back the wire
 * string, and parsing falls back to REGULAR.
 */
package ch.norvirix.android.jalnoria.notifications;

public enum PushContentType {
    CHAT("chat"),
    MATCH("match"),
    APPROVE("alert_approval"),
    URL("alert_url"),
    REGULAR("alert_regular"),
    INVITATION("access_code_invitation");

    private String mValue;

    PushContentType(String contentType){
        mValue = contentType;
    }

    @Override
    public String toString() {
       return mValue;
    }

    /**
     * The match ignores case and checks every value's wire string, so "CHAT" gives CHAT; null or
     * an unknown value such as "foo" gives REGULAR.
     */
    public static PushContentType fromString(String contentTypeValue){
        if(contentTypeValue != null){
            for(PushContentType type : PushContentType.values()){
                if(contentTypeValue.equalsIgnoreCase(type.mValue)){
                    return type;
                }
            }
        }
        return REGULAR;
    }
}
