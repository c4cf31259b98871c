package api.client;

import com.renretia.unified.nets.entities.nfp.nfpm.TokenRequest;
import com.renretia.unified.nets.entities.nfp.nfpm.TokenResponse;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

public interface NfpmTokenApi {
    /**
     * The token is requested by POST with a TokenRequest body.
     */
    @http.Post("nfpm/getToken")
    AbstractSubject<ApiResponse<TokenResponse>> getToken(@http.Body TokenRequest tokenRequest);
}
