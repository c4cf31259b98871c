/*
 * Fragment-scoped component holding its application and activity components. It implements the
 * account, OTP and login entry interfaces and hands the view-model factory setup to its activity
 * component.
 */
package com.renretia.unified.nets;

import account3.AccountComponent;

import otp.OtpComponent;

import account.AccountEntry;

import login.LoginEntry;

public final class ViewComponentImpl
        implements AccountComponent, OtpComponent, AccountEntry, LoginEntry, dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {
    public final ApplicationComponentImpl component;
    public final ActivityComponentImpl activityComponent;

    public ViewComponentImpl(ApplicationComponentImpl component, ActivityComponentImpl activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    /** Same empty view-model map as the activity component: the fragments' default factory creates every model. */
    @Override
    public final dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call gets a new factory from the activity component, so a fragment and its activity
        // see the same empty map.
        return activityComponent.getHiltInternalFactoryFactory();
    }
}
