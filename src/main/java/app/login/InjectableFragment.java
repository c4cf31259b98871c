/*
 * Base of the web sign-in fragment that sets up Hilt-style injection by hand. It builds a
 * FragmentComponentManager lazily and wraps the fragment's context in a FragmentContextWrapper. On
 * attach it injects the auth manager into the subclass once. Both onAttach overloads call
 * ensureContext before injectOnce, so the wrapped context exists before the component is built.
 * getContext and the layout inflater both hand out wrapped contexts. injectOnce casts this to
 * CiamLoginFragment, so every concrete subclass must be that type.
 */
package app.login;

import app.binding.WebViewContainerBinding;
import app.ui.BaseViewBindingFragment;
import app.webview.MicrositeBindingInflater;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import inject.fragment.FragmentContextWrapper;

import dagger.hilt.internal.Preconditions;

import app.typeface.util.CommonHelpers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.quamera.unified.data.auth.AuthManager;
import com.renretia.unified.nets.ViewComponentImpl;
import login.LoginEntry;

/**
 * Abstract Fragment with Hilt injection helpers.
 * 
 */
public abstract class InjectableFragment extends BaseViewBindingFragment<WebViewContainerBinding> implements GeneratedComponentManager<Object> {

	// The sign-in screen is a web page: the same web view container as MicrositeFragment.
	public InjectableFragment() {
		super(MicrositeBindingInflater.INSTANCE);
	}

	// the cache of context
	public FragmentContextWrapper wrappedContext;
	public volatile FragmentComponentManager componentManager;
	// a record of if the context is ready for use
	public boolean contextReady = false;
	// lock for the component manager
	public final Object lock = new Object();
	// indicates the injection has run.
	public boolean injected = false;

	@Override
	public final Object generatedComponent() {
		// Double-checked locking: the volatile field lets the unlocked read see a fully built
		// manager, and the lock keeps it to one manager per fragment.
		if (this.componentManager == null) {
			synchronized (this.lock) {
				if (this.componentManager == null)
					this.componentManager = new FragmentComponentManager (this);
			}
		}
		return this.componentManager.generatedComponent();
	}

	@Override
	public final Context getContext () {
		// Before attach, while contextReady is false, this returns null rather than a wrapper
		// around a null context.
		if (super.getContext() == null && !this.contextReady)
			return null;
		this.ensureContext();
		return this.wrappedContext;
	}

	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory () {
		// Wraps the default factory so view models created for this fragment go through the Hilt
		// fragment factory.
		return DefaultViewModelFactories.getFragmentFactory (this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public final void onAttach (final Context context) {
		super.onAttach (context);
		ensureContext();
		this.injectOnce();
	}

	@Override
	public final LayoutInflater onGetLayoutInflater (final Bundle saved) {
		final LayoutInflater factory = super.onGetLayoutInflater (saved);
		// The cloned inflater gives inflated views a context wrapper tied to this fragment instead
		// of the bare one.
		return factory.cloneInContext (new FragmentContextWrapper (factory, this));
	}

	public final void ensureContext () {
		// The wrapper is made only once, so later calls keep the first context and the first
		// contextReady value.
		if (this.wrappedContext == null) {
			Context originalContext = super.getContext();
			this.wrappedContext = new FragmentContextWrapper (originalContext, this);
			// note if the context is ready for use
			this.contextReady = CommonHelpers.isFragmentContextFixDisabled (super.getContext());
		}
	}

	public final void injectOnce () {
		if (this.injected == false) {
			this.injected = true;
			// Builds the component if needed; it is cast to LoginEntry and then ViewComponentImpl
			// to reach the auth manager provider.
			final LoginEntry injectableFactory = (LoginEntry) generatedComponent();
			((CiamLoginFragment) this).authManager = (AuthManager) ((ViewComponentImpl) injectableFactory).component.authManagerProvider.get();
		}
	}

	@Override
	public final void onAttach (final Activity ctx) {
		super.onAttach (ctx);
		final FragmentContextWrapper hc = this.wrappedContext;
		// Throws IllegalStateException if a wrapper from an earlier attach belongs to a different
		// activity.
		Preconditions
				.checkState (hc == null || FragmentComponentManager.findActivity (hc) == ctx,
						"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContext();
		this.injectOnce();
	}

}
