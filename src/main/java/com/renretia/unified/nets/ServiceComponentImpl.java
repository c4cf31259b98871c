package com.renretia.unified.nets;

public final class ServiceComponentImpl implements Mh.a_2, Mh.e_2, dagger.hilt.internal.GeneratedComponent {
    public final ServiceComponentImpl self;
    public final ApplicationComponentImpl component;
    public final dagger.internal.Provider lazyProvider;

    public ServiceComponentImpl(ApplicationComponentImpl component) {
        this.self = this;
        this.component = component;
        // The factory provider is wrapped once per component, in the constructor.
        this.lazyProvider = dagger.internal.DoubleCheck.provider(new ViewModelFactoryProvider());
    }
}
