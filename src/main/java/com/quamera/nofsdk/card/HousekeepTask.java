/*
 * Work that HousekeepRunner queues by name and runs once in the background.
 */
package com.quamera.nofsdk.card;

public interface HousekeepTask {
    void run();
}
