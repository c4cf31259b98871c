package api.client;

import io.reactivex.Observable;

import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * The RSA key service, built as its own client (it stood nested in TopupApi as RsaKeyApi).
 */
public interface KeyApi {
    /**
     * A POST with no body. The key comes back as a raw ResponseBody.
     */
    @retrofit2.http.POST("key/rsa")
    Observable<Response<ResponseBody>> fetchRsaKey();
}
