/*
 * Holds string constants that name tracking event categories.
 */
package ch.norvirix.android.jalnoria.ui.tracking;

public class GATracking {

	// Event Category
	public static final String TRACK_CATEGORY_SETTINGS = "Settings";
}
