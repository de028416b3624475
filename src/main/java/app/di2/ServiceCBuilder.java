/*
 * Builder Hilt uses to create a service component for each @AndroidEntryPoint service. It keeps
 * the singleton component and the service Hilt hands it; build checks that the service was set and
 * returns a new ServiceCImpl over the singleton component.
 */
package app.di2;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;

public final class ServiceCBuilder implements ServiceComponentBuilder {
    public final ActivityComponentImpl singletonCImpl;
    public Service service;

    public ServiceCBuilder(ActivityComponentImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
    }

    @Override
    public final ServiceComponentBuilder service(Service service) {
        this.service = (Service) Preconditions.checkNotNull(service);
        return this;
    }

    @Override
    public final ServiceComponent build() {
        Preconditions.checkBuilderRequirement(this.service, Service.class);
        return new ServiceCImpl(this.singletonCImpl);
    }
}
