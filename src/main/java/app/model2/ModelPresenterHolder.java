/*
 * Holds a SharedHelper and an NpcExportFragment in mutable fields; it implements Destroyable
 * without declaring any method here.
 */
package app.model2;

import app.ui.Destroyable;

import app.biometric4.SharedHelper;

import ui.npcexport.NpcExportFragment;

public final class ModelPresenterHolder implements Destroyable {
    public SharedHelper presenter;
    public NpcExportFragment model;
}
