package app.model2;

import app.ui.Destroyable;

import nets.prepaid2.ExportDependencies;

import ui.npcexport.NpcExportFragment;

/**
 * Declares no onDestroy of its own, so its fields are not cleared here.
 */
public final class ModelPresenterHolder implements Destroyable {
    public ExportDependencies presenter;
    public NpcExportFragment model;
}
