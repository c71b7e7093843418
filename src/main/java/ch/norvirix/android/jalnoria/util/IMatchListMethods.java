/*
 * Data a match-list row reads: display strings, a photo and an unread flag.
 */
package ch.norvirix.android.jalnoria.util;

import ch.norvirix.android.jalnoria.services.model.Photo;

public interface IMatchListMethods {

    String getName();
    String getStatus();
    Photo getPhoto();
    boolean hasUnread();
}
