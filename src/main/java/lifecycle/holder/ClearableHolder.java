/*
 * Lets a Destroyable owner keep an ActivityHolder only until onDestroy runs.
 */
package lifecycle.holder;

import app.ui.ActivityHolder;
import app.ui.Destroyable;

/** Nulls its reference on destroy. */
public final class ClearableHolder implements Destroyable {

	public ActivityHolder reference;

	@Override
	public final void onDestroy () {
		reference = null;
	}
}
