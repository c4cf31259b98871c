/*
 * Continuation for CiamLoginFragment.fetchLocation, which receives this same object back each time
 * it resumes.
 */
package app.login;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

	public Object result;
	public int label;
	public final CiamLoginFragment owner;

	public SuspendContinuation (final CiamLoginFragment owner, final Continuation continuation) {
		super (continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend (final Object obj) {
		// The resumed value stays on this object and is handed back with it to fetchLocation.
		this.result = obj;
		this.label |= 0x80000000;
		return this.owner.fetchLocation (this);
	}
}
