/*
 * Public name and id of a Facebook user, both starting as empty strings, not null.
 */
package ch.norvirix.android.jalnoria.services.model;

public class FacebookUser {
    public String name = "";
    public String id = "";
}
