package ch.solrerix.p2pkit.discovery;

/**
 * Thrown when discovery info is longer than {@link IDiscoveryServices#MAX_LENGTH_DISCOVERY_INFORMATION} bytes.
 */
public class InfoTooLongException extends Exception {

    public InfoTooLongException(String message) {
        super(message);
    }
}
