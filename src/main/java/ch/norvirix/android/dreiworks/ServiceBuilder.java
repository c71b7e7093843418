package ch.norvirix.android.dreiworks;

import ch.norvirix.android.jalnoria.services.AppService;
import ch.norvirix.android.jalnoria.services.IService;

/**
 * Builds a service of the given class and sets it up with the AppService; subclasses build
 * services that need more than a no-argument constructor.
 */
public class ServiceBuilder<T extends IService> {
    private final Class<T> mServiceClass;

    public ServiceBuilder(Class<T> serviceClass) {
        mServiceClass = serviceClass;
    }

    public T build(AppService appService) throws IllegalAccessException, InstantiationException {
        T service = mServiceClass.newInstance();
        service.setup(appService);
        return service;
    }
}
