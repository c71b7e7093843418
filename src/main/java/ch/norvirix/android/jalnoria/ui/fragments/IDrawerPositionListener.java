/*
 * Declares a callback that receives a DrawerPosition through setPosition.
 */
package ch.norvirix.android.jalnoria.ui.fragments;

import ch.norvirix.android.jalnoria.ui.viewgroups.DrawerPosition;

public interface IDrawerPositionListener {
    void setPosition(DrawerPosition position);
}
