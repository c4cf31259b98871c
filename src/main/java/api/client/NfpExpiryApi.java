package api.client;

import com.renretia.unified.nets.entities.nfp.ValidateExpiryRequest;
import com.renretia.unified.nets.entities.nfp.ValidateExpiryResponse;
import com.renretia.unified.nets.entities.vcc.account.UserInfoResponse;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

public interface NfpExpiryApi {
    /**
     * Validation is a POST with a ValidateExpiryRequest body.
     */
    @http.Post("nfp/validateCanExpiry")
    AbstractSubject<ApiResponse<ValidateExpiryResponse>> validateCanExpiry(@http.Body ValidateExpiryRequest validateExpiryRequest);

    /**
     * A POST with no body. The response type comes from the vcc account package.
     */
    @http.Post("nfp/retrieveUserInfo")
    AbstractSubject<ApiResponse<UserInfoResponse>> retrieveUserInfo();
}
