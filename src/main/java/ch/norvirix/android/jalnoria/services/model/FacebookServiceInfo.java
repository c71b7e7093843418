package ch.norvirix.android.jalnoria.services.model;

/**
 * One state of the Facebook session as the Facebook service emits it.
 */
public class FacebookServiceInfo {
    public final FacebookServiceStatus status;

    public FacebookServiceInfo(FacebookServiceStatus status) {
        this.status = status;
    }

    public boolean isLoggedIn() {
        return status == FacebookServiceStatus.LOGGED_IN;
    }
}
