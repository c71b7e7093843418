/*
 * Declares a single no-argument clearMemory method for implementers to provide.
 */
package ch.norvirix.android.jalnoria.services;

public interface ICanClearMyMemory {

	public void clearMemory ();
}
