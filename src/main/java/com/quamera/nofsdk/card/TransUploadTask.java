/*
 * Turns a TransUploadRequest into a transUploadRequest host message and sends it with
 * sendSecureMessaging on the calling thread. The reply is reported through the StatusCallback. All
 * the work happens in process, and doInBackground is empty.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.TransUploadRequest;
import com.zalnovex.nets.hcesdk.model.TransUploadResponse;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPTransactionUploadRequest;
import com.zalnovex.netspay.host.message.MapTransactionUploadResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;

import json.JsonEncoder;

@Deprecated
public final class TransUploadTask extends SecureMessageAsyncTask implements NotificationHandler {

  /**
   * The tag under which a null response is logged.
   */
  public static final String logTag = "com.quamera.nofsdk.o.p1";

  @Override
  public final void process(Object req, StatusCallback callback) {

    // req must be a TransUploadRequest, or the cast throws ClassCastException.
    TransUploadRequest transUploadRequest = (TransUploadRequest) req;
    MAPTransactionUploadRequest trans = new MAPTransactionUploadRequest();
    trans.setMessageType("transUploadRequest");
    trans.setVersion("1.0");

    try {
      trans.setUid(NetspayService.getInstance().get("KEY_UID"));
    } catch (ServiceNotInitializedException e) {
      // uid stays unset
    }
    // The remaining fields are copied one to one from the request.
    trans.setCardID(transUploadRequest.getCardID());
    trans.setAtc(transUploadRequest.getAtc());
    trans.setCryptogram(transUploadRequest.getCryptogram());
    trans.setCryptogramInformationData(transUploadRequest.getCryptogramInformationData());
    trans.setAmount(transUploadRequest.getAmount());
    trans.setDatetime(transUploadRequest.getDatetime());
    trans.setCurrencyCode(transUploadRequest.getCurrencyCode());
    trans.setUnpredictableNo(transUploadRequest.getUnpredictableNo());
    trans.setIssuerID(transUploadRequest.getIssuerID());

    JsonEncoder encoder = new JsonEncoder();

    MapTransactionUploadResponse transUploadResponse = (MapTransactionUploadResponse)
        sendSecureMessaging(trans, MapTransactionUploadResponse.class);

    // Only a null reply counts as failure. Any non-null reply goes to success with just its
    // respCode and error copied, whatever the code says.
    if (transUploadResponse == null) {
      Log.e(logTag, "null map trans upload response");
      callback.failure("SDK_ERROR");
    } else {
      TransUploadResponse response = new TransUploadResponse();
      response.setRespCode(transUploadResponse.getRespCode());
      response.setError(transUploadResponse.getError());
      callback.success(response);
    }
  }

  @Override
  public final Object doInBackground(Object[] param) {
    return null;
  }
}
