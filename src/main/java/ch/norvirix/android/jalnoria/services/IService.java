package ch.norvirix.android.jalnoria.services;

/**
 * A service that AppService sets up and hands out.
 */
public interface IService {
    public void setup(AppService appService);

    public void reset();

    public void dispose();

    public AppService getService();
}
