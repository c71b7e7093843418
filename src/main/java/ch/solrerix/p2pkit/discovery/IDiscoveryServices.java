package ch.solrerix.p2pkit.discovery;

/**
 * The Discovery Services provide access to the P2P Kit's discovery functions,
 * allowing the user to search for peers in the same mode while the device is
 * also discoverable.
 */
public interface IDiscoveryServices {

    /**
     * Upper bound in bytes for setP2pDiscoveryInfo; longer arrays are documented to raise
     * InfoTooLongException.
     */
    public static final int MAX_LENGTH_DISCOVERY_INFORMATION = 440;

    /**
     * Adds a listener that listens for changes in the peer discovery process
     * in P2P mode (over BLE and WiFi), as well as the discovery state.
     *
     * @param listener the listener that will be added to the discovery process.
     */
    public void addP2pListener(P2PListener listener);

    /**
     * Removes a listener from the P2P discovery process.
     *
     * @param listener the listener that will be removed from the discovery
     *                 process.
     */
    public void removeP2pListener(P2PListener listener);

    /**
     * Sets the discovery information attached to this device when discovered
     * by another device in P2P Discovery Mode. The discovery information is
     * shared as a byte array which must be no longer than
     * {@link #MAX_LENGTH_DISCOVERY_INFORMATION}. If it is longer, an
     * InfoTooLongException will be thrown.
     *
     * @param discoveryInfo a byte array no longer than
     *                      {@link #MAX_LENGTH_DISCOVERY_INFORMATION} bytes, which will be visible
     *                      by peers in P2P Discovery mode.
     * @throws InfoTooLongException if discoveryInfo exceeds 440 bytes.
     */
    public void setP2pDiscoveryInfo(byte[] discoveryInfo) throws InfoTooLongException;

    /**
     * Adds a listener that listens for changes in the peer discovery process
     * in Geo mode, as well as the discovery state.
     *
     * @param listener the listener that will be added to the discovery process.
     */
    public void addGeoListener(GeoListener listener);

    /**
     * Removes a listener from the Geo discovery process.
     *
     * @param listener the listener that will be removed from the discovery
     *                 process.
     */
    public void removeGeoListener(GeoListener listener);

    /**
     * Checks for the current P2P discovery state
     *
     * @return Current P2P discovery state
     */
    public int checkP2pDiscoveryWorkingState();

    /*
    * Checks for the current Geo discovery state
    *
    * @return Current Geo discovery state
    */
    public int checkGeoDiscoveryWorkingState();
}
