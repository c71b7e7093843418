/*
 * Lists three drawer placements: left, center and right.
 */
package ch.norvirix.android.jalnoria.ui.viewgroups;

public enum DrawerPosition {
	LEFT,
	CENTER,
	RIGHT
}
