/*
 * Runs setup when an activity's context becomes available, choosing the work by an int kind. Kind
 * 0 injects the auth and session managers into a BaseDialogActivity from its application
 * component, once only. Any other kind installs the AppCompat view factory and starts the
 * AppCompat delegate with its saved state.
 */
package app.ui;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.quamera.unified.data.SessionManager;
import com.quamera.unified.data.auth.AuthManager;
import com.renretia.unified.nets.ActivityComponentImpl;
import com.renretia.unified.nets.ApplicationComponentImpl;

public final class BackPressCallback implements androidx.activity.contextaware.OnContextAvailableListener {
    public final int kind;
    public final AppCompatActivity activity;

    public BackPressCallback(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // OnContextAvailableListener
    public final void onContextAvailable(Context owner) {
        switch (this.kind) {
            case 0:
                BaseDialogActivity dialogActivity = (BaseDialogActivity) this.activity;
                // The initialized flag keeps the managers from being fetched and assigned again if
                // the listener fires more than once.
                if (!dialogActivity.initialized) {
                    dialogActivity.initialized = true;
                    ApplicationComponentImpl impl = ((ActivityComponentImpl) (Marker) dialogActivity.generatedComponent()).component;
                    dialogActivity.authManager = (AuthManager)impl.authManagerProvider.get();
                    dialogActivity.sessionManager = (SessionManager)impl.sessionManagerProvider.get();
                    return;
                }
                return;
            default:
                AppCompatActivity hostActivity = this.activity;
                AppCompatDelegate delegate = hostActivity.getDelegate();
                // The view factory must be installed before any layout is inflated so that
                // AppCompat widgets replace framework ones.
                delegate.installViewFactory();
                // consumeRestoredStateForKey hands over the bundle saved under this key and
                // removes it, giving null on a first launch with no saved state.
                delegate.onCreate(hostActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
                return;
        }
    }
}
