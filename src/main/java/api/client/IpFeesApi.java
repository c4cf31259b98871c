package api.client;

import com.renretia.unified.nets.entities.IpPublicResponse;
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

public interface IpFeesApi {
    @http.Get("getIpAddr")
    AbstractSubject<ApiResponse<IpPublicResponse>> getIpAddress();

    /**
     * Returns the same FeesInfo type as PaymentMethodApi.getFees, from a different path.
     */
    @http.Get("nfpfees")
    AbstractSubject<ApiResponse<FeesInfo>> getNfpFees();
}
