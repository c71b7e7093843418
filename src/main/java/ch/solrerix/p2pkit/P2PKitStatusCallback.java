/*
 * Receives the outcome of enabling the kit: enabled, suspended, or an error StatusResult.
 */
package ch.solrerix.p2pkit;

public interface P2PKitStatusCallback {

	public void onEnabled();

	public void onSuspended();

	public void onError(StatusResult status);

}
