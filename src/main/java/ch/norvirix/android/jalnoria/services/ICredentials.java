/*
 * Exposes a token string and a user ID string through two getters.
 */
package ch.norvirix.android.jalnoria.services;

public interface ICredentials {

    public String getToken ();

    public String getUserID ();
}
