package api.client;

import app.callbacks3.ApiResponse;

public interface ResultCallback2 {
    void onFailure2(Throwable throwable);

    /**
     * Takes a raw ApiResponse, so the payload type is not checked here.
     */
    void onSuccess2(ApiResponse apiResponse);
}
