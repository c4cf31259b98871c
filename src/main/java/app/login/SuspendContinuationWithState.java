/*
 * Continuation for CiamLoginFragment.syncDevice. Besides the result and label, it carries an
 * AppPreferences and an int index. Each resume sets the top bit of label and passes this object
 * back to syncDevice.
 */
package app.login;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.renretia.unified.nets.utils.AppPreferences;

public final class SuspendContinuationWithState extends ContinuationImpl {

	public AppPreferences state;
	public int index;
	public Object result;
	public int label;
	public final CiamLoginFragment owner;

	public SuspendContinuationWithState (final CiamLoginFragment owner, final Continuation continuation) {
		super (continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend (final Object obj) {
		this.result = obj;
		label |= 0x80000000;
		return CiamLoginFragment.syncDevice (owner, this);
	}
}
