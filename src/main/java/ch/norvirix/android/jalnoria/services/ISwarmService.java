package ch.norvirix.android.jalnoria.services;

import ch.norvirix.android.jalnoria.ui.ISwarmStatusListener;

/**
 * Fetches the swarm of profiles to say hi or bye to and reports its status to one listener.
 */
public interface ISwarmService extends IService {
    void setSwarmStatusListener(ISwarmStatusListener listener);

    void start();

    void stop();
}
