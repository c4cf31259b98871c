package com.renretia.unified.nets;

import account3.AccountComponent;

import otp.OtpComponent;

import account.AccountEntry;

import login.LoginEntry;

public final class ViewComponentImpl
        implements AccountComponent, OtpComponent, AccountEntry, LoginEntry, dagger.hilt.android.components.FragmentComponent, dagger.hilt.internal.GeneratedComponent {
    public final ApplicationComponentImpl component;
    public final ActivityComponentImpl activityComponent;

    /**
     * Keeps both parent components, so application-level and activity-level dependencies stay
     * reachable from views.
     */
    public ViewComponentImpl(ApplicationComponentImpl component, ActivityComponentImpl activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }
}
