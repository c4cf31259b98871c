package com.quamera.nofsdk.card;

import com.zalnovex.netspay.task.TaskManager;

/**
 * Housekeeping task that starts an application login through {@link TaskManager}.
 */
public final class ApplicationLoginInitializer implements HousekeepTask {

    public ApplicationLoginInitializer() {
    }

    @Override
    public final void run() {
        TaskManager.getInstance().applicationLogin(new LoginHouseKeepingCallback());
    }
}
