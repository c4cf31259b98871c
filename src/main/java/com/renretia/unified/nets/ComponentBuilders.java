/*
 * Each builder keeps only the parent components it was constructed with. Its setters return the
 * builder itself so Hilt's calls can chain. build then constructs a new child component from those
 * parents. Since the builders hold no per-call state, calling build twice gives two separate
 * components over the same parents. ViewModelBuilder keeps nothing at all.
 */
package com.renretia.unified.nets;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * The builders that Hilt's component managers ask the components for: the application
 * component builds the retained component (ServiceComponentImpl) for each activity, that one
 * builds the ActivityComponentImpl, and the activity component builds the ViewComponentImpl of
 * each injected fragment. The components take what they need from their parents, so the
 * activity, fragment and saved-state holder handed in are not kept.
 */
public final class ComponentBuilders {

    /**
     * The private constructor means this class only groups the nested builders and is not
     * instantiated.
     */
    private ComponentBuilders() {
    }

    public static final class RetainedBuilder implements ActivityRetainedComponentBuilder {
        public final ApplicationComponentImpl component;

        public RetainedBuilder(ApplicationComponentImpl component) {
            this.component = component;
        }

        /**
         * Returns this without storing the holder, so build behaves the same whether or not this
         * was called first.
         */
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            return this;
        }

        /**
         * Each call builds a new ServiceComponentImpl; nothing here caches it.
         */
        @Override
        public ActivityRetainedComponent build() {
            return new ServiceComponentImpl(component);
        }
    }

    public static final class ActivityBuilder implements ActivityComponentBuilder {
        public final ApplicationComponentImpl component;
        public final ServiceComponentImpl retainedComponent;

        public ActivityBuilder(ApplicationComponentImpl component, ServiceComponentImpl retainedComponent) {
            this.component = component;
            this.retainedComponent = retainedComponent;
        }

        /**
         * Returns this unchanged, so the activity passed in has no effect on the component that
         * build returns.
         */
        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            return this;
        }

        /**
         * Passes both stored parents to each new ActivityComponentImpl; nothing here caches the
         * result.
         */
        @Override
        public ActivityComponent build() {
            return new ActivityComponentImpl(component, retainedComponent);
        }
    }

    /** View-model component of the (empty) Hilt view-model map: EmptyComponent. */
    public static final class ViewModelBuilder implements ViewModelComponentBuilder {
        /**
         * Both setters discard their argument, so neither the SavedStateHandle nor the lifecycle
         * reaches the EmptyComponent built below.
         */
        @Override
        public ViewModelComponentBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle handle) {
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle lifecycle) {
            return this;
        }

        /**
         * Builds a fresh EmptyComponent per call. It takes no parent, so this builder needs no
         * fields.
         */
        @Override
        public ViewModelComponent build() {
            return new EmptyComponent();
        }
    }

    public static final class FragmentBuilder implements FragmentComponentBuilder {
        public final ApplicationComponentImpl component;
        public final ActivityComponentImpl activityComponent;

        public FragmentBuilder(ApplicationComponentImpl component, ActivityComponentImpl activityComponent) {
            this.component = component;
            this.activityComponent = activityComponent;
        }

        /**
         * Ignores the fragment, so every fragment under the same activity component gets a
         * component built from the same parents.
         */
        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            return this;
        }

        /**
         * Gives each call a new ViewComponentImpl built from the application and activity
         * components held here.
         */
        @Override
        public FragmentComponent build() {
            return new ViewComponentImpl(component, activityComponent);
        }
    }
}
