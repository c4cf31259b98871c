package app.transaction.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.fragment.app.FragmentActivity;

import api.client.ApiClient;
import api.client.UserAccountApi;

import app.base.fragment.AuthPresenter;
import retrofit2.Response;
import app.core.ValueListener;
import app.login.CiamLoginFragment;
import app.overlay.IndexValue;
import app.overlay.OverlayDatabase;
import app.overlay.OverlaySession;
import app.overlay.OverlayTarget;
import app.overlay.TargetRegistry;
import io.reactivex.Observable;
import app.signin.SignInPresenter;
import app.signin.UserPreferencesCallback;
import app.typeface.util.CommonHelpers;
import app.ui.BaseDialogActivity;
import app.util.IteratorAdapter;
import app.util.ListUtils;

import com.renretia.unified.nets.utils.DiagnosticsLogger;
import com.caldefen.android.cv;

import dispatch.MessageMetrics;

import okhttp3.ResponseBody;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.function.IntConsumer;

/**
 * One Runnable for several posted jobs. kind picks the branch and the type target is cast to, and
 * value is passed along. A target of the wrong type for its kind throws ClassCastException when
 * run.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The argument order differs from the fields: value comes second and kind third.
     */
    public DispatchTask(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    /**
     * Always kind 1. Here value counts connection-check attempts for the login retry.
     */
    public DispatchTask(int value, CiamLoginFragment login) {
        this.kind = 1;
        this.value = value;
        this.target = login;
    }

    @Override
    public void run() {
        switch(this.kind) {
            // Sets the index before notifying, so the redraw sees the new selection.
            case 0 ->  {
                ((SelectionState) this.target).selectedIndex = this.value;
                ((SelectionState) this.target).notifyDataSetChanged();
            }
            case 1 ->  {
                int i1 = this.value;
                CiamLoginFragment login = (CiamLoginFragment) this.target;
                Boolean bool = DiagnosticsLogger.flushPending;
                // Once loginHandled is set, the task does nothing and posts no further retry.
                if (!login.loginHandled) {
                    if (!login.autoLoginStarted) {
                        login.prepareAutoLogin();
                    }
                    Context createAndroidComposeView = login.getContext();
                    // A detached fragment has no context. The chain then stops without retrying or
                    // dismissing the dialog.
                    if (createAndroidComposeView != null) {
                        login.tryAutoLogin();
                        if (CommonHelpers.isNetworkConnected(createAndroidComposeView)) {
                            AuthPresenter exportAfterDelete = login.presenter;
                            if (exportAfterDelete != null) {
                                boolean registration = login.isRegistration;
                                SignInPresenter signInPresenter = exportAfterDelete.signInPresenter;
                                if (signInPresenter != null) {
                                    Observable<Response<ResponseBody>> request = null;
                                    UserAccountApi api = signInPresenter.userAccountApi;
                                    if (api != null) {
                                        // isRegistration chooses the registration account call
                                        // over the regular one.
                                        request = registration ? api.getRegistrationUrl() : api.getLoginUrl();
                                    }
                                    if (request != null) {
                                        ApiClient client = ApiClient.getInstance();
                                        if (client != null) {
                                            client.request(request, new UserPreferencesCallback(signInPresenter, 0));
                                        }
                                    }
                                }
                            }
                        } else if (i1 > 10) {
                            // Out of attempts. A chain started at 1 reaches this at value 11,
                            // after ten 400 ms delays, about 4 s. The loading dialog is dismissed
                            // only if the activity is a BaseDialogActivity.
                            FragmentActivity that = login.getActivity();
                            BaseDialogActivity finallyHandler = that instanceof BaseDialogActivity ? (BaseDialogActivity) that : null;
                            if (finallyHandler != null) {
                                finallyHandler.dismissLoadingDialog();
                            }
                            login.showPage(0);
                        } else {
                            // No network yet: retry every 400 ms, giving up after 10 attempts.
                            new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(i1 + 1, login), 400);
                        }
                    }
                }
            }
            case 2 ->  {
                cv.a((cv) this.target, this.value);
            }
            case 3 ->  {
                TargetRegistry that = (TargetRegistry) this.target;
                SparseArray targets = that.targetsById;
                int i = this.value;
                OverlayTarget overlayTarget = (OverlayTarget) targets.get(i);
                // Fails for an unregistered id before any state is touched.
                ListUtils.check(overlayTarget != null, "Tried to release nonexistent target: %s", i);
                // Every reference held for the id is released before the target itself is dropped.
                Iterator setting = that.references.removeReferences(i).iterator();
                while (true) {
                    IteratorAdapter adapter = (IteratorAdapter) setting;
                    if (!((Iterator) adapter.source).hasNext()) {
                        break;
                    }
                    IndexValue rec = (IndexValue) adapter.next();
                    that.store.getPreferences().release(rec);
                }
                OverlaySession overlaySession = that.store.getPreferences();
                // The cache key is the target stamped with the session's current sequence.
                OverlayTarget overlayTarget2 = overlayTarget.withSequence(overlaySession.currentSequence());
                OverlayDatabase overlayDatabase = (OverlayDatabase) overlaySession.database;
                overlayDatabase.targetCache.remove(overlayTarget2);
                // Both lookups, by id and by key, are cleared, so neither still points at the
                // released target.
                targets.remove(i);
                that.targetIds.remove(overlayTarget.key);
            }
            case 4 ->  {
                ((ValueListener) this.target).onValue(this.value);
            }
            case 5 ->  {
                ((androidx.camera.core.impl.j_2) this.target).a(this.value);
            }
            case 6 ->  {
                Iterator<MessageMetrics> diff = ((LinkedHashSet<MessageMetrics>) this.target).iterator();
                int errorCode = this.value;
                while (diff.hasNext()) {
                    MessageMetrics stateCallback = (MessageMetrics) diff.next();
                    // Only error code 5 closes held surfaces; other codes leave every callback
                    // untouched.
                    if (errorCode == 5) {

                            // The check and the close both run under each callback's lock.
                            // Callbacks whose session is not open, or that hold no surfaces, are
                            // skipped.
                            synchronized(stateCallback.lock) {
                                if (!((!stateCallback.isSessionOpen()) || stateCallback.heldSurfaces == null)) {
                                    stateCallback.debugLog("Close DeferrableSurfaces for CameraDevice error.");
                                    Iterator<DeferrableSurface> ref = stateCallback.heldSurfaces.iterator();
                                    while (ref.hasNext()) {
                                        DeferrableSurface metadataCommand = ref.next();
                                        metadataCommand.a();
                                    }
                                }
                            }

                    }
                }
            }
            // Any kind above 6 expects an IntConsumer target.
            default ->  {
                ((IntConsumer) this.target).accept(this.value);
            }
        }
    }
}
