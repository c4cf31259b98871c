/*
 * Retrofit service whose single POST sends a TokenRequest body to nfpm/getToken and maps the reply
 * to a TokenResponse.
 */
package api.client;

import com.renretia.unified.nets.entities.nfp.nfpm.TokenRequest;
import com.renretia.unified.nets.entities.nfp.nfpm.TokenResponse;

import io.reactivex.Observable;

import retrofit2.Response;

public interface NfpmTokenApi {
    @retrofit2.http.POST("nfpm/getToken")
    Observable<Response<TokenResponse>> getToken(@retrofit2.http.Body TokenRequest tokenRequest);
}
