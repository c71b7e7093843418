/*
 * An exception for network failures that carries a NetworkExceptionType and the name of the
 * network method involved, which getMessage appends to the text.
 */
package ch.norvirix.android.jalnoria.services.network;

import java.net.UnknownHostException;

public class NetworkException extends Exception {

    private NetworkExceptionType mError;
    private String mNetworkMethod = "";

    public NetworkException(NetworkExceptionType errorId, String message) {
        super(message);
        mError = errorId;
    }

    public NetworkException(Throwable e) {
        super(e);
        // Only an UnknownHostException here or as the direct cause sets a type; otherwise getError
        // returns null.
        if(e instanceof UnknownHostException || e.getCause() instanceof UnknownHostException) {
            mError = NetworkExceptionType.UNKNOWN_HOST;
        }
    }

    public NetworkExceptionType getError() {
        return mError;
    }

    @Override
    public String getMessage() {
        // With no method set, the text ends in an empty method name.
        return super.getMessage() + "\n method: " + mNetworkMethod;
    }

    public void setNetworkMethod(String networkMethod) {
        mNetworkMethod = networkMethod;
    }

    public static NetworkException createFacebookNotLoggedIn() {
        return new NetworkException(NetworkExceptionType.FACEBOOK_NOT_LOGGED_IN, "User not logged in Facebook.");
    }
}
