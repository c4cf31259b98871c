/*
 * Retrofit service for promo codes and referrals: applying a code, checking promo availability,
 * fetching presentee info and validating a referral.
 */
package api.client;

import com.renretia.unified.nets.entities.promo.PresenteeResponse;
import com.renretia.unified.nets.entities.promo.PromoAvailabilityResponse;
import com.renretia.unified.nets.entities.promo.ReferralRequest;
import com.renretia.unified.nets.entities.promo.ValidCodeResponse;

import io.reactivex.Observable;

import retrofit2.Response;

public interface PromoApi {
    @retrofit2.http.POST("promo/apply")
    Observable<Response<ValidCodeResponse>> applyPromo(@retrofit2.http.Body ReferralRequest referralRequest);

    @retrofit2.http.GET("promo/view")
    Observable<Response<PromoAvailabilityResponse>> getPromoAvailability();

    @retrofit2.http.GET("promo/referral/presentee")
    Observable<Response<PresenteeResponse>> getPresenteeInfo();

    /**
     * Posts the same ReferralRequest type as applyPromo and also maps the reply to
     * ValidCodeResponse; only the path differs.
     */
    @retrofit2.http.POST("promo/referral/valid")
    Observable<Response<ValidCodeResponse>> validateReferral(@retrofit2.http.Body ReferralRequest referralRequest);
}
