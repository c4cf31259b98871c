/*
 * Runs once in a coroutine scope for the home fragment and never suspends. It sets the fragment's
 * pendingCheck when the session reports an app restart, and schedules one home task on the main
 * thread. If an action is pending, it sends it through the NFC check and dispatch. When the
 * registration-flow preference is set, it clears that flag and, if a user id is stored, schedules
 * a second home task. invoke builds a fresh instance through create and runs invokeSuspend
 * directly, returning Unit.
 */
package app.home;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import android.os.Handler;
import android.os.Looper;

import com.renretia.unified.nets.UserSessionManager;
import com.renretia.unified.nets.utils.AppPreferences;
import com.renretia.unified.nets.utils.DiagnosticsLogger;
import com.renretia.unified.nets.utils.NfpAction;

/** Marks a pending check on app restart, posts the delayed home tasks, dispatches a pending action and clears PREF_ATU_REGISTRATION_FLOW. */
public final class PostRegistrationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

	public final PurseHomeFragment owner;

	public PostRegistrationCoroutine (final PurseHomeFragment owner, final Continuation completion) {
		// Arity 2 matches the two arguments of Function2 (scope and continuation).
		super(2, completion);
		this.owner = owner;
	}

	@Override
	public final Continuation create (final Object value, final Continuation completion) {
		// The passed value is ignored; each run gets a new instance bound to the same owner.
		return new PostRegistrationCoroutine (owner, completion);
	}
	@Override
	public final Object invoke (final Object scope, final Object completion) {
		PostRegistrationCoroutine coroutine = (PostRegistrationCoroutine) create (
				(CoroutineScope) scope, (Continuation) completion
		);
		Unit unit = Unit.INSTANCE;
		coroutine.invokeSuspend (unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend (final Object obj) {
		final CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows if the incoming result is a failure, before any work is done.
		ResultKt.throwOnFailure (obj);
		final Boolean bool = DiagnosticsLogger.flushPending;
		final UserSessionManager userSessionManager = UserSessionManager.instance;
		// Without a session, pendingCheck keeps whatever value it already had.
		if (userSessionManager != null) {
			PurseHomeFragment appFragment = owner;
			userSessionManager.isRestartApp();
			if (userSessionManager.isRestartApp()) {
				appFragment.pendingCheck = true;
			}
		}
		Handler totalNodes = new Handler(Looper.getMainLooper());
		// Task kind 1 is posted every time, with or without a session, and runs 800 ms later on
		// the main looper.
		totalNodes.postDelayed(new HomeFragmentTask(owner, 1), 800L);
		// NONE means there is nothing to dispatch, so the NFC check is skipped.
		if (owner.pendingAction != NfpAction.NONE) {
			PurseHomeFragment.checkNfcAndDispatch(owner);
		}
		PurseHomeFragment owner = this.owner;

		final UserSessionManager userSessionManager2 = UserSessionManager.instance;

		AppPreferences prefs = userSessionManager2 != null ? userSessionManager2.getPreferences() : null;
		// Missing preferences count as false, so the whole registration block is skipped.
		if (prefs == null ? false : prefs.prefs.getBoolean ("com.obvotix.nets.reader.prefs.PREF_ATU_REGISTRATION_FLOW", false)) {
			// Clearing the flag first means this block runs at most once for each time the flag is
			// set.
			prefs.setAtuRegistrationFlow (false);
			prefs.prefs.getBoolean ("com.obvotix.nets.reader.prefs.PREF_ATU_REGISTRATION_FLOW", false);
			final boolean isActivityLabelResft;
			UserSessionManager userSessionManager3 = UserSessionManager.instance;
			String userId = null;
			if (userSessionManager3 != null) {
				userId = userSessionManager3.getPreferences().getUserId();
			}
			// A missing or empty user id, for example "", sets the flag to true, so no task is
			// posted.
			if (userId != null && userId.length() != 0) {
				isActivityLabelResft = false;
			} else {
				isActivityLabelResft = true;
			}
			if (isActivityLabelResft == false) {
				Handler primitiveByteStore = new Handler(Looper.getMainLooper());
				// Task kind 0 is posted only for a signed-in user, 500 ms later.
				primitiveByteStore.postDelayed(new HomeFragmentTask(owner, 0), 500L);
			}
		}
		return Unit.INSTANCE;
	}

}
