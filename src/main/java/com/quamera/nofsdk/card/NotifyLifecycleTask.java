/*
 * Sends a card lifecycle update off the calling thread. doInBackground builds a
 * lifecycleUpdateRequest holding the issuer, card and login IDs and the action name as cardState,
 * then hands it to HceSdkManager's replenishCallback.
 */
package com.quamera.nofsdk.card;

import android.os.AsyncTask;

import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;

public final class NotifyLifecycleTask extends AsyncTask {

  private final String issuerId;

  private final String cardId;

  private final String loginId;

  private final CardAction action;

  public NotifyLifecycleTask(String issuerId, String cardId, String loginId, CardAction action){
    this.issuerId = issuerId;
    this.cardId = cardId;
    this.loginId = loginId;
    this.action = action;
  }

  @Override
  public final Object doInBackground(Object[] param) {

    NotificationRequest lifecycleUpdate = new NotificationRequest("lifecycleUpdateRequest");
    lifecycleUpdate.addParameter("issuerID", issuerId);
    lifecycleUpdate.addParameter("cardID", cardId);
    lifecycleUpdate.addParameter("loginID", loginId);
    lifecycleUpdate.addParameter("cardState", action.toString());

    // replenishCallback must be non-null when the task runs; CardService checks this before
    // executing the task.
    HceSdkManager.instance.replenishCallback.process(lifecycleUpdate, new NotifyCallback());
    return null;
  }
}
