package com.renretia.unified.nets;

import app.ui.Marker;

// Activity-level dependency component
public final class ActivityComponentImpl implements Marker, dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
    public final ActivityComponentImpl self;
    public final ApplicationComponentImpl component;

    /**
     * Keeps the application component. self always refers to this instance.
     */
    public ActivityComponentImpl(ApplicationComponentImpl component, ServiceComponentImpl component2) {
        this.self = this;
        this.component = component;
    }

    @Override
    public final dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
        return new ComponentBuilders.FragmentBuilder(component, this);
    }
}
