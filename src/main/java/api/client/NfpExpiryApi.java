/*
 * Retrofit service with two POSTs under nfp: validateCanExpiry sends a ValidateExpiryRequest body
 * and maps the reply to ValidateExpiryResponse, while retrieveUserInfo sends no body and returns a
 * UserInfoResponse.
 */
package api.client;

import com.renretia.unified.nets.entities.nfp.ValidateExpiryRequest;
import com.renretia.unified.nets.entities.nfp.ValidateExpiryResponse;
import com.renretia.unified.nets.entities.vcc.account.UserInfoResponse;

import io.reactivex.Observable;

import retrofit2.Response;

public interface NfpExpiryApi {
    @retrofit2.http.POST("nfp/validateCanExpiry")
    Observable<Response<ValidateExpiryResponse>> validateCanExpiry(@retrofit2.http.Body ValidateExpiryRequest validateExpiryRequest);

    @retrofit2.http.POST("nfp/retrieveUserInfo")
    Observable<Response<UserInfoResponse>> retrieveUserInfo();
}
