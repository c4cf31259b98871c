/*
 * Carries a single mutable navigation helper reference under the Destroyable contract.
 */
package app.model;

import app.navigation.NavigationHelper;

import app.ui.Destroyable;

public final class ModelHolder implements Destroyable {
    public NavigationHelper store;

}
