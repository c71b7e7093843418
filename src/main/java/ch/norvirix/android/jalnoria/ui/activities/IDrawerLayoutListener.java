/*
 * Callbacks for a drawer drag: progress while moving, the position it is heading to, and where it
 * stops.
 */
package ch.norvirix.android.jalnoria.ui.activities;

import ch.norvirix.android.jalnoria.ui.viewgroups.DrawerPosition;

public interface IDrawerLayoutListener {

    void beginOrContinueMovement(boolean opening, float percentage);

    void willFinishMovementOnPosition(DrawerPosition position);

    void finishMovementOnPosition(DrawerPosition position);
}
