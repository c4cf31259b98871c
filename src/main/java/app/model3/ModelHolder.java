/*
 * Wraps one ModelStore, set at construction and never reassigned.
 */
package app.model3;

import store.ModelStore;

public final class ModelHolder {
    public final ModelStore store;

    public ModelHolder(ModelStore store) {
        this.store = store;
    }
}
