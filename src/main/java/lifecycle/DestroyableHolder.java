package lifecycle;

import app.prepaid.PrepaidCardFragment;
import app.ui.Destroyable;

import cvm.CvmListener;

/** Holds a CvmListener and a PrepaidCardFragment and releases them on destroy. */
public final class DestroyableHolder implements Destroyable {

	public CvmListener presenter;
	public PrepaidCardFragment callback;

	@Override
	public final void onDestroy() {
		// Both fields are cleared even when no presenter was set.
		CvmListener presenter = this.presenter;
		if (presenter != null) {
			presenter.onDestroy();
		}

		this.presenter = null;
		callback = null;
	}

}
