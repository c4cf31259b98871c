package app.otp;

import Mh.f_2;
import Mh.h;
import Oh.b_2;
import T6.I_2;
import app.ui.BaseFragment2;
import com.quamera.unified.data.auth.AuthManager;
import com.renretia.unified.nets.ViewComponentImpl;
import app.typeface.util.d_2;

import androidx.lifecycle.h0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltFragment extends BaseFragment2 implements b_2 {
    public h componentContext;
    public volatile f_2 componentManager;
    public boolean contextInitialized = false;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final Object g() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new f_2(this);
                }
            }
        }
        return this.componentManager.g();
    }

    @Override
    public final Context getContext() {
        if (super.getContext() != null || this.contextInitialized) {
            ensureComponentContext();
            return this.componentContext;
        }
        return null;
    }

    @Override
    public final h0_2 getDefaultViewModelProviderFactory() {
        return I_2.C(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new h(super.getContext(), this);
            this.contextInitialized = d_2.H(super.getContext());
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
        return onGetLayoutInflater.cloneInContext(new h(onGetLayoutInflater, this));
    }

    public final void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((OtpVerificationFragment) this).authManager = (AuthManager) ((ViewComponentImpl) ((OtpVerificationFragment_GeneratedInjector) g())).injectorFactory.authManagerProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        h contextWrapper = this.componentContext;
        W7.f_2.i(contextWrapper == null || f_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }
}
