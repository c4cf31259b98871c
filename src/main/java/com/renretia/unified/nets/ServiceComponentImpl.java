package com.renretia.unified.nets;

public final class ServiceComponentImpl implements Mh.a_2, Mh.e_2, Oh.a_2 {
    public final ServiceComponentImpl self;
    public final ApplicationComponentImpl component;
    public final Ph.b_2 lazyProvider;

    public ServiceComponentImpl(ApplicationComponentImpl component) {
        this.self = this;
        this.component = component;
        // The factory provider is wrapped once per component, in the constructor.
        this.lazyProvider = Ph.a_2.a(new ViewModelFactoryProvider());
    }
}
