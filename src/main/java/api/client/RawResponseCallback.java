package api.client;

import retrofit2.Response;

public interface RawResponseCallback {
    void onFailure2(Throwable throwable);

    /**
     * Takes a raw Response, so the payload type is not checked here.
     */
    void onSuccess2(Response apiResponse);
}
