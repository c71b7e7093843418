package ch.norvirix.android.jalnoria.services;

/**
 * A service whose work can be started and stopped.
 */
public interface IStopableService extends IService {
    public void start();

    public void stop();
}
