package api.client;

import com.renretia.unified.nets.entities.promo.PresenteeResponse;
import com.renretia.unified.nets.entities.promo.PromoAvailabilityResponse;
import com.renretia.unified.nets.entities.promo.ReferralRequest;
import com.renretia.unified.nets.entities.promo.ValidCodeResponse;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

public interface PromoApi {
    /**
     * applyPromo and validateReferral both take a ReferralRequest and return ValidCodeResponse.
     * Only the path differs.
     */
    @http.Post("promo/apply")
    AbstractSubject<ApiResponse<ValidCodeResponse>> applyPromo(@http.Body ReferralRequest referralRequest);

    /**
     * Takes no arguments.
     */
    @http.Get("promo/view")
    AbstractSubject<ApiResponse<PromoAvailabilityResponse>> getPromoAvailability();

    @http.Get("promo/referral/presentee")
    AbstractSubject<ApiResponse<PresenteeResponse>> getPresenteeInfo();

    @http.Post("promo/referral/valid")
    AbstractSubject<ApiResponse<ValidCodeResponse>> validateReferral(@http.Body ReferralRequest referralRequest);
}
