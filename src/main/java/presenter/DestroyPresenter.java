/*
 * Destroyable holding a public FinishListener. Its onDestroy raises NullPointerException through
 * throw null and does not use the field.
 */
package presenter;

import app.activity.FinishListener;
import app.ui.Destroyable;

public final class DestroyPresenter implements Destroyable {
    public FinishListener presenter;

    @Override
    public final void onDestroy() {
        throw null;
    }
}
