package app.util.delegate;

import app.payment.core.MultiplexCallback;
import app.ui.Destroyable;

/**
 * Mutable holder of a multiplex callback.
 * 
 */
public final class StateHolder implements Destroyable {

	/**
	 * Public and mutable, so the callback can be swapped or cleared through a shared holder.
	 */
	public MultiplexCallback state;

}
