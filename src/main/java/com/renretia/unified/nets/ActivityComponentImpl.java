/*
 * Activity-scoped dependency component that holds the application component and hands out fragment
 * builders and the view-model factory setup. ViewComponentImpl gets its factory setup through this
 * object, so fragments share the activity's empty view-model map.
 */
package com.renretia.unified.nets;

import app.ui.Marker;

// Activity-level dependency component
public final class ActivityComponentImpl implements Marker, dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.internal.GeneratedComponent {
    public final ActivityComponentImpl self;
    public final ApplicationComponentImpl component;

    public ActivityComponentImpl(ApplicationComponentImpl component, ServiceComponentImpl retainedComponent) {
        this.self = this;
        this.component = component;
    }

    @Override
    public final dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
        // Each call returns a new builder tied to the application component and to this activity
        // component.
        return new ComponentBuilders.FragmentBuilder(component, this);
    }

    /**
     * No view model is bound in this graph (the key map is empty), so the activities' default
     * view-model factory creates every model.
     */
    @Override
    public final dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                java.util.Collections.<Class<?>, Boolean>emptyMap(), new ComponentBuilders.ViewModelBuilder());
    }
}
