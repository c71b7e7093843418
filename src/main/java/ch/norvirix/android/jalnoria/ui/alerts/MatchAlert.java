/*
 * Base for match dialogs: reads a match id and the user's own profile id from the fragment
 * arguments; a missing key reads as 0.
 */
package ch.norvirix.android.jalnoria.ui.alerts;

import ch.norvirix.android.jalnoria.services.model.Match;

public abstract class MatchAlert extends JalnoriaAlert {
    public static final String MATCH_ID = "MATCH_ID";
    public static final String MY_PROFILE_ID = "my_profile_id";

    /**
     * Looks up the match again on every call.
     */
    protected Match getMatch() {
        long matchId = getArguments().getLong(MATCH_ID);
        return Match.loadByMatchID(matchId);
    }

    protected long getMatchId() {
        return getArguments().getLong(MATCH_ID);
    }

    protected long getMyId() {
        return getArguments().getLong(MY_PROFILE_ID);
    }
}
