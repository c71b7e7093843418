/*
 * Same dialog as MatchDeleteAlert, but blocking also finishes the hosting activity.
 */
package ch.norvirix.android.jalnoria.ui.alerts;

public class MatchDeleteFromChatAlert extends MatchDeleteAlert {
    @Override
    protected boolean shouldFinishActivity() {
        return true;
    }
}
