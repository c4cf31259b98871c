/*
 * Activity-retained component that sits between the application component and the activity
 * components. It builds ActivityBuilder objects and exposes one retained lifecycle object per
 * component.
 */
package com.renretia.unified.nets;

public final class ServiceComponentImpl implements dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {
    public final ServiceComponentImpl self;
    public final ApplicationComponentImpl component;
    public final dagger.internal.Provider lazyProvider;

    public ServiceComponentImpl(ApplicationComponentImpl component) {
        this.self = this;
        this.component = component;
        // DoubleCheck caches the first RetainedLifecycleImpl, so every
        // getActivityRetainedLifecycle call on this component returns that same object.
        this.lazyProvider = dagger.internal.DoubleCheck.provider(new ViewModelFactoryProvider());
    }

    @Override
    public final dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
        // A new builder on each call, given the application component and this component.
        return new ComponentBuilders.ActivityBuilder(component, this);
    }

    @Override
    public final dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (dagger.hilt.android.ActivityRetainedLifecycle) lazyProvider.get();
    }
}
