/*
 * Adapts a Match to the row data interface. getName and getPhoto return "" or null when the match
 * or its profile is missing, while getStatus and hasUnread require a non-null match.
 */
package ch.norvirix.android.jalnoria.util;

import ch.norvirix.android.jalnoria.services.model.Match;
import ch.norvirix.android.jalnoria.services.model.Photo;

import java.text.DateFormat;

public class MatchListHelper implements IMatchListMethods {

    private Match mMatch;

    private String mMatchedOnTitle;

    public MatchListHelper(Match match, String matchString) {
        mMatch = match;
        mMatchedOnTitle = matchString;
    }

    public String getName() {
        return mMatch != null && mMatch.getProfile() != null ? mMatch.getProfile().getFirstName() : "";
    }

    public String getStatus() {
        String status;
        if (mMatch.hasMessages()) {
            // Each \r and each \n becomes its own space, so "a\r\nb" turns into "a  b" on one
            // line.
            status = mMatch.getLastMessage().getMessage().replaceAll("\\r|\\n", " ");
        } else {
            // Uses the default locale's medium date style, giving, for example, the title, a
            // space, then the formatted creation date.
            String matchedDate = DateFormat.getDateInstance().format(mMatch.getCreatedAt());
            status = mMatchedOnTitle + " " + matchedDate;
        }

        return status;
    }

    public Photo getPhoto() {
        return mMatch != null && mMatch.getProfile() != null ? mMatch.getProfile().getMainPhoto() : null;
    }

    public boolean hasUnread() {
        return mMatch.getHasUnread();
    }
}
