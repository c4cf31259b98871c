package api.client;

import com.renretia.unified.nets.entities.UpdateDeviceRequest;
import com.renretia.unified.nets.entities.UpdateDeviceResponse;
import com.renretia.unified.nets.entities.ciam.AutoSignInRequest;
import com.renretia.unified.nets.entities.ciam.SignInRequest;
import com.renretia.unified.nets.entities.ciam.SignInResponse;
import com.renretia.unified.nets.entities.splash.AppUpdateResponse;
import com.renretia.unified.nets.entities.splash.MaintenanceResponse;
import com.renretia.unified.nets.entities.user.PromotionPreferences;
import com.renretia.unified.nets.entities.user.UserAttributes;
import com.renretia.unified.nets.entities.user.UserPreferences;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

import okhttp3.ResponseBody;

/**
 * Every call returns an AbstractSubject wrapping an ApiResponse. Paths are written relative, with
 * no leading slash.
 */
public interface UserAccountApi {
    @http.Get("auth/getloginurl")
    AbstractSubject<ApiResponse<ResponseBody>> getLoginUrl();

    @http.Get("auth/getsignupurl")
    AbstractSubject<ApiResponse<ResponseBody>> getSignUpUrl();

    /**
     * This path uses mixed case, unlike the other auth paths. URL paths are case-sensitive, so
     * keep it exactly as written.
     */
    @http.Get("auth/getRegistrationUrl")
    AbstractSubject<ApiResponse<ResponseBody>> getRegistrationUrl();

    /**
     * The Java parameter names differ from the wire names "additionalInfo" and "myinfocb". Both
     * are primitives, so both are always sent.
     */
    @http.Get("user/getupdateprofileurl")
    AbstractSubject<ApiResponse<ResponseBody>> getUpdateProfileUrl(@http.Query("additionalInfo") boolean additionalInfo, @http.Query("myinfocb") boolean myInfoCallback);

    @http.Get("user/attribute")
    AbstractSubject<ApiResponse<UserAttributes>> getUserAttributes();

    @http.Get("user/preference")
    AbstractSubject<ApiResponse<UserPreferences>> getUserPreferences();

    @http.Get("appversion/android")
    AbstractSubject<ApiResponse<AppUpdateResponse>> checkAppVersion(@http.Query("version") String version, @http.Query("codeVersion") String codeVersion);

    @http.Post("auth/userAutoSignIn")
    AbstractSubject<ApiResponse<SignInResponse>> autoSignIn(@http.Body AutoSignInRequest autoSignInRequest);

    @http.Post("updateDevice")
    AbstractSubject<ApiResponse<UpdateDeviceResponse>> updateDevice(@http.Body UpdateDeviceRequest updateDeviceRequest);

    @http.Post("auth/login")
    AbstractSubject<ApiResponse<SignInResponse>> signIn(@http.Body SignInRequest signInRequest);

    /**
     * Sends no body. The reply is kept as a raw ResponseBody.
     */
    @http.Post("auth/logout")
    AbstractSubject<ApiResponse<ResponseBody>> signOut();

    @http.Post("auth/login/ack")
    AbstractSubject<ApiResponse<ResponseBody>> acknowledgeLogin();

    /**
     * Posts to the same path as updateUserPreferences with a PromotionPreferences body. Both
     * return the full UserPreferences.
     */
    @http.Post("user/preference")
    AbstractSubject<ApiResponse<UserPreferences>> updatePromotionPreferences(@http.Body PromotionPreferences promotionPreferences);

    @http.Post("user/preference")
    AbstractSubject<ApiResponse<UserPreferences>> updateUserPreferences(@http.Body UserPreferences userPreferences);

    @http.Get("maintenance")
    AbstractSubject<ApiResponse<MaintenanceResponse>> getMaintenanceStatus();
}
