/*
 * Keys for the app's value store, each holding its stored string name.
 */
package ch.norvirix.android.jalnoria.services.impl;

public enum ValueStoreKey {
    NOTIFICATIONS_DISABLED("notifications_disabled");

    private String mValue;

    ValueStoreKey(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
