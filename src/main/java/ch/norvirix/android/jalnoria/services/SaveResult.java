/*
 * Names the three states of a save: complete, error or saving.
 */
package ch.norvirix.android.jalnoria.services;

public enum SaveResult {
	COMPLETE, ERROR, SAVING;
}
