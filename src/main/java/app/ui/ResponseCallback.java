/*
 * Callback with a success path taking any object and a BaseResponse failure.
 */
package app.ui;

import com.renretia.unified.nets.entities.BaseResponse;

public interface ResponseCallback {
  void onSuccess(Object obj);

  void onFailure3(BaseResponse baseResponse);

  }
