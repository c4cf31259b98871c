/*
 * Retrofit service for sign-in, session and account settings: fetching login, sign-up,
 * registration and profile-update URLs, signing in and out, token refresh, device update, user
 * attributes and preferences, and app version and maintenance checks. URL endpoints return a raw
 * ResponseBody that the caller reads itself. Two methods share POST user/preference and differ
 * only in body type, and both map the reply to UserPreferences.
 */
package api.client;

import com.renretia.unified.nets.entities.UpdateDeviceRequest;
import com.renretia.unified.nets.entities.UpdateDeviceResponse;
import com.renretia.unified.nets.entities.ciam.AutoSignInRequest;
import com.renretia.unified.nets.entities.ciam.RefreshTokenResponse;
import com.renretia.unified.nets.entities.ciam.SignInRequest;
import com.renretia.unified.nets.entities.ciam.SignInResponse;
import com.renretia.unified.nets.entities.splash.AppUpdateResponse;
import com.renretia.unified.nets.entities.splash.MaintenanceResponse;
import com.renretia.unified.nets.entities.user.PromotionPreferences;
import com.renretia.unified.nets.entities.user.UserAttributes;
import com.renretia.unified.nets.entities.user.UserPreferences;

import io.reactivex.Observable;

import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Every call returns an AbstractSubject wrapping an Response. Paths are written relative, with
 * no leading slash.
 */
public interface UserAccountApi {
    @retrofit2.http.GET("auth/getloginurl")
    Observable<Response<ResponseBody>> getLoginUrl();

    @retrofit2.http.GET("auth/getsignupurl")
    Observable<Response<ResponseBody>> getSignUpUrl();

    @retrofit2.http.GET("auth/getRegistrationUrl")
    Observable<Response<ResponseBody>> getRegistrationUrl();

    /**
     * Both flags go as query values: getUpdateProfileUrl(true, false) requests
     * user/getupdateprofileurl?additionalInfo=true&myinfocb=false.
     */
    @retrofit2.http.GET("user/getupdateprofileurl")
    Observable<Response<ResponseBody>> getUpdateProfileUrl(@retrofit2.http.Query("additionalInfo") boolean additionalInfo, @retrofit2.http.Query("myinfocb") boolean myInfoCallback);

    @retrofit2.http.GET("user/attribute")
    Observable<Response<UserAttributes>> getUserAttributes();

    @retrofit2.http.GET("user/preference")
    Observable<Response<UserPreferences>> getUserPreferences();

    /**
     * Both strings are query values, and a null argument is omitted, so checkAppVersion(name,
     * null) sends only version=name.
     */
    @retrofit2.http.GET("appversion/android")
    Observable<Response<AppUpdateResponse>> checkAppVersion(@retrofit2.http.Query("version") String version, @retrofit2.http.Query("codeVersion") String codeVersion);

    /**
     * autoSignIn and signIn post different request types, but both map the reply to
     * SignInResponse.
     */
    @retrofit2.http.POST("auth/userAutoSignIn")
    Observable<Response<SignInResponse>> autoSignIn(@retrofit2.http.Body AutoSignInRequest autoSignInRequest);

    @retrofit2.http.POST("updateDevice")
    Observable<Response<UpdateDeviceResponse>> updateDevice(@retrofit2.http.Body UpdateDeviceRequest updateDeviceRequest);

    @retrofit2.http.POST("auth/login")
    Observable<Response<SignInResponse>> signIn(@retrofit2.http.Body SignInRequest signInRequest);

    @retrofit2.http.POST("auth/logout")
    Observable<Response<ResponseBody>> signOut();

    /**
     * signOut and acknowledgeLogin send no body and return a raw body, so success is judged from
     * the Response status.
     */
    @retrofit2.http.POST("auth/login/ack")
    Observable<Response<ResponseBody>> acknowledgeLogin();

    /**
     * Same path and verb as updateUserPreferences; the two differ only by Java method, so the
     * server receives whichever body type is passed.
     */
    @retrofit2.http.POST("user/preference")
    Observable<Response<UserPreferences>> updatePromotionPreferences(@retrofit2.http.Body PromotionPreferences promotionPreferences);

    @retrofit2.http.POST("user/preference")
    Observable<Response<UserPreferences>> updateUserPreferences(@retrofit2.http.Body UserPreferences userPreferences);

    @retrofit2.http.GET("maintenance")
    Observable<Response<MaintenanceResponse>> getMaintenanceStatus();

    /**
     * A POST with no body; the session's bearer token identifies the user and a new token pair
     * comes back.
     */
    @retrofit2.http.POST("auth/refresh")
    Observable<Response<RefreshTokenResponse>> refreshToken();
}
