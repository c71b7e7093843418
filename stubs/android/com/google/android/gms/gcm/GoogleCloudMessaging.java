// Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm 10.x): registration ids are made here; pushes reach the app as the usual com.google.android.c2dm.intent.RECEIVE broadcast.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static GoogleCloudMessaging sInstance;

    private String mInstanceId = UUID.randomUUID().toString();

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    /**
     * The id names this app instance for the given senders; it stays the same until unregister.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("No senderIds");
        }
        return String.join(",", senderIds) + ":" + mInstanceId;
    }

    /**
     * Drops this instance's id, so the next register gives a new one.
     */
    public synchronized void unregister() throws IOException {
        mInstanceId = UUID.randomUUID().toString();
    }

    /**
     * A push without a message_type extra is a plain message.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
