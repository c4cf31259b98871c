package api.client;

import com.renretia.unified.nets.entities.ciam.CreateUserRequest;
import com.renretia.unified.nets.entities.ciam.CreateUserResponse;
import com.renretia.unified.nets.entities.ciam.OblavoCode;
import com.renretia.unified.nets.entities.ciam.OblavoRequest;
import com.renretia.unified.nets.entities.ciam.OblavoResponse;
import com.renretia.unified.nets.entities.ciam.OtpResponse;
import com.renretia.unified.nets.entities.ciam.OtpValidateRequest;
import com.renretia.unified.nets.entities.ciam.OtpValidateResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The sign-in and sign-up service (CIAM). Each step answers with the URL of the next one
 * (next_action), which the caller passes back with the session id and nonce of the flow.
 */
public interface CiamApi {
    @POST
    Observable<Response<OtpResponse>> validateNextAction(
            @Url String nextUrl,
            @Header("sessionId") String sessionId,
            @Header("nonce") String nonce,
            @Query("userId") String userId);

    @POST
    Observable<Response<OtpValidateResponse>> validateOtp(
            @Url String url,
            @Header("sessionId") String sessionId,
            @Header("nonce") String nonce,
            @Body OtpValidateRequest otpValidateRequest);

    @POST
    Observable<Response<CreateUserResponse>> createUser(
            @Url String url,
            @Header("sessionId") String sessionId,
            @Header("nonce") String nonce,
            @Body CreateUserRequest createUserRequest);

    /** Posts the sealed key to the registration page's location; the answer names the provider's page. */
    @POST
    Observable<Response<OblavoResponse>> oblavoLogin(@Url String url, @Body OblavoRequest oblavoRequest);

    @POST("oblavo/token")
    Observable<Response<OblavoResponse>> exchangeOblavoCode(
            @Header("nonce") String nonce,
            @Query("redirect_uri") String redirectUri,
            @Query("code_verifier") String codeVerifier,
            @Body OblavoCode oblavoCode);
}
