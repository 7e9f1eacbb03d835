package app.context;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

/**
 * Builds the service-level component. It keeps only the singleton component, so the service
 * instance is checked and not stored.
 */
public final class ServiceBuilder implements ServiceComponentBuilder {
    public final AppComponent singletonComponent;
    public Service service;

    public ServiceBuilder(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    @Override
    public final ServiceComponentBuilder service(Service service) {
        service.getClass();
        this.service = service;
        return this;
    }

    @Override
    public final ServiceComponent build() {
        if (service == null) {
            throw new IllegalStateException(Service.class.getCanonicalName() + " must be set");
        }
        return new ServiceModule(singletonComponent);
    }
}
