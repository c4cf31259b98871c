package com.quamera.nofsdk.card;

/**
 * Used where housekeeping is started and nobody waits on its result.
 */
public final class EmptyListener implements HousekeepRunner.HousekeepCallback {

  @Override
  public final void onDone() {
    // nothing to do once housekeeping has finished
  }
}
