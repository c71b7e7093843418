package ch.norvirix.android.jalnoria.ui;

import ch.norvirix.android.jalnoria.services.SwarmInfo;

/**
 * Told each new swarm status; cards that listen get the card stack they sit in (null when the
 * status comes straight from the swarm).
 */
public interface ISwarmStatusListener {
    void swarmStatusUpdated(SwarmInfo status, HiOrByeView hiOrByeView);
}
