package ch.norvirix.android.jalnoria.services.model;

/**
 * The state of the Facebook session, as the Facebook service reports it.
 */
public class FacebookServiceInfo {
    public FacebookServiceStatus status;

    public FacebookServiceInfo(FacebookServiceStatus status) {
        this.status = status;
    }

    public boolean isLoggedIn() {
        return status == FacebookServiceStatus.LOGGED_IN;
    }
}
