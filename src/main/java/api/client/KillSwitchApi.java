package api.client;

import com.renretia.unified.nets.entities.home.Announcement;
import com.renretia.unified.nets.entities.home.Marketing;
import com.renretia.unified.nets.entities.killswitch.ksValidateRequest;

import java.util.ArrayList;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

import okhttp3.ResponseBody;

/**
 * Besides the kill-switch calls, this also fetches announcement and marketing banners and a login
 * URL.
 */
public interface KillSwitchApi {
    @http.Get("announcement/banner")
    AbstractSubject<ApiResponse<ArrayList<Announcement>>> getAnnouncements();

    @http.Get("marketing/banner")
    AbstractSubject<ApiResponse<ArrayList<Marketing>>> getMarketingBanners();

    @http.Get("auth/getNFPloginurl")
    AbstractSubject<ApiResponse<ResponseBody>> getNfpLoginUrl();

    @http.Post("validateKillSwitchAccount")
    AbstractSubject<ApiResponse<ResponseBody>> validateKillSwitchAccount(@http.Body ksValidateRequest ksValidateRequest);

    /**
     * Sends no body.
     */
    @http.Post("enableKillSwitch")
    AbstractSubject<ApiResponse<ResponseBody>> enableKillSwitch();

    /**
     * Uses the same ksValidateRequest type as validateKillSwitchAccount; only the path differs.
     */
    @http.Post("validateKillSwitchOTP")
    AbstractSubject<ApiResponse<ResponseBody>> validateKillSwitchOtp(@http.Body ksValidateRequest ksValidateRequest);
}
