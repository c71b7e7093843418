package ch.norvirix.android.jalnoria.services.impl;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.IService;

public abstract class BaseService implements IService{

    /**
     * Set by setup and cleared by dispose, so getService returns null before setup and after
     * dispose.
     */
    private AppService mAppService;

    /**
     * Set up the service with the given AppService.
     */
    @Override
    public void setup(AppService appService) {
        mAppService = appService;
    }

    @Override
    public void reset() {

    }

    /**
     * Releases the reference to the AppService.
     */
    @Override
    public void dispose() {
        mAppService = null;
    }

    @Override
    public AppService getService() {
        return mAppService;
    }
}
