/*
 * Abstract fragment base that wires Hilt injection. It lazily creates one
 * FragmentComponentManager, wraps the host context and the layout inflater in
 * FragmentContextWrapper so lookups reach the fragment's component, and injects on attach. Both
 * onAttach overloads run ensureComponentContext and then injectIfNeeded, so the wrapper exists
 * before the component is asked for the AuthManager. Injection assumes the concrete instance is an
 * OtpVerificationFragment.
 */
package app.otp;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import inject.fragment.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;
import otp.OtpComponent;
import app.ui.BaseFragment;
import com.quamera.unified.data.auth.AuthManager;
import com.renretia.unified.nets.ViewComponentImpl;
import app.typeface.util.CommonHelpers;

import androidx.lifecycle.ViewModelProvider.Factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public boolean contextInitialized = false;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field creates the manager once, even when several
        // threads ask at the same time.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null before attach unless contextInitialized is set, in which case the wrapped
        // context is still returned while the superclass context is null.
        if (super.getContext() != null || this.contextInitialized) {
            ensureComponentContext();
            return this.componentContext;
        }
        return null;
    }

    @Override
    public final Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            // Computed only on first creation, since the whole block is skipped once the wrapper
            // exists.
            this.contextInitialized = CommonHelpers.isFragmentContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    public final void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before the lookup, so repeated attach callbacks inject at most once;
            // the cast to OtpVerificationFragment throws ClassCastException for any other
            // subclass.
            this.injected = true;
            ((OtpVerificationFragment) this).authManager = (AuthManager) ((ViewComponentImpl) ((OtpComponent) generatedComponent())).component.authManagerProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.componentContext;
        // Fails with the given message when the fragment is attached again to a different activity
        // than the one its existing wrapper points to.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }
}
