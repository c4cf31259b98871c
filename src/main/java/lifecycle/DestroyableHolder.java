package lifecycle;

import app.prepaid.PrepaidCardFragment;
import app.ui.Destroyable;

import app.api.prepaid.PrepaidApiHolder;

/** Holds the API holder (interactor) and the PrepaidCardFragment (callback) and releases them on destroy. */
public final class DestroyableHolder implements Destroyable {

	public PrepaidApiHolder interactor;
	public PrepaidCardFragment callback;

	@Override
	public final void onDestroy() {
		// Both fields are cleared even when no interactor was set.
		PrepaidApiHolder interactor = this.interactor;
		if (interactor != null) {
			interactor.clearRefs();
		}

		this.interactor = null;
		callback = null;
	}

}
