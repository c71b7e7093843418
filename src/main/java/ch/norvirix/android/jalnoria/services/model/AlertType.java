/*
 * Lists the alert kinds, each with an int code. Gson maps JSON values through the per-constant
 * names, while fromValue maps an int back to its constant.
 */
package ch.norvirix.android.jalnoria.services.model;

import com.google.gson.annotations.SerializedName;

public enum AlertType{
    @SerializedName("0")
    REGULAR(0),
    @SerializedName("1")
    INVITATION(1),
    @SerializedName("2")
    APPROVE(2),
    @SerializedName("4")
    ACCESS_CODE(4),
    @SerializedName("5")
    URL(5);

    private int mValue;

    AlertType(int value){
        mValue = value;
    }

    public int getValue(){
        return mValue;
    }

    /**
     * Scans values() in order and returns the first code match, so fromValue(4) gives ACCESS_CODE.
     * No constant uses 3, so fromValue(3) throws IllegalArgumentException.
     */
    public static AlertType fromValue(int value){
        for (AlertType type : values()){
            if (value == type.mValue){
                return type;
            }
        }
        throw new IllegalArgumentException("No type with number " + value + " found");
    }
}
