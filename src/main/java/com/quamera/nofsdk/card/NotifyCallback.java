/*
 * A StatusCallback for lifecycle notifications that only logs under CardService's tag and ignores
 * both the reason and the response.
 */
package com.quamera.nofsdk.card;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;

public final class NotifyCallback implements StatusCallback {
  @Override
  public final void failure(Object failureReason) {
    Logger2.logError(CardService.getLogTag(), "Failed to notify the change in card lifecycle");
  }

  @Override
  public final void success(Object response) {
    Logger2.logDebug(CardService.getLogTag(), "Successul notification of card update");
  }
}
