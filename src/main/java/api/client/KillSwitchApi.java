package api.client;

import com.renretia.unified.nets.entities.home.Announcement;
import com.renretia.unified.nets.entities.home.Marketing;
import com.renretia.unified.nets.entities.killswitch.ksValidateRequest;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Besides the kill-switch calls, this also fetches announcement and marketing banners and a login
 * URL, and (as the scan screen's service, read as KeyApi) the RSA key.
 */
public interface KillSwitchApi extends KeyApi {
    @retrofit2.http.GET("announcement/banner")
    Observable<Response<ArrayList<Announcement>>> getAnnouncements();

    @retrofit2.http.GET("marketing/banner")
    Observable<Response<ArrayList<Marketing>>> getMarketingBanners();

    @retrofit2.http.GET("auth/getNFPloginurl")
    Observable<Response<ResponseBody>> getNfpLoginUrl();

    @retrofit2.http.POST("validateKillSwitchAccount")
    Observable<Response<ResponseBody>> validateKillSwitchAccount(@retrofit2.http.Body ksValidateRequest ksValidateRequest);

    /**
     * Sends no body.
     */
    @retrofit2.http.POST("enableKillSwitch")
    Observable<Response<ResponseBody>> enableKillSwitch();

    /**
     * Uses the same ksValidateRequest type as validateKillSwitchAccount; only the path differs.
     */
    @retrofit2.http.POST("validateKillSwitchOTP")
    Observable<Response<ResponseBody>> validateKillSwitchOtp(@retrofit2.http.Body ksValidateRequest ksValidateRequest);
}
