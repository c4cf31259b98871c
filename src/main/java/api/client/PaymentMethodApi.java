/*
 * Retrofit service for payment sources: listing them, onboarding status, fees, the bank list, and
 * adding or removing NetsClick and credit card entries. initNetsClick and addNetsClickCard take
 * different request types, while addNetsClickCard and removeNetsClickCard share the GMTRequest
 * body. Removals return only a raw body.
 */
package api.client;

import com.renretia.unified.nets.entities.paymentmethods.BankInfo;
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo;
import com.renretia.unified.nets.entities.paymentmethods.GMTRequest;
import com.renretia.unified.nets.entities.paymentmethods.GMTResponse;
import com.renretia.unified.nets.entities.paymentmethods.NetsInitRequest;
import com.renretia.unified.nets.entities.paymentmethods.NetsInitResponse;
import com.renretia.unified.nets.entities.paymentmethods.OnboardResponse;
import com.renretia.unified.nets.entities.paymentmethods.SOFList;

import java.util.ArrayList;

import io.reactivex.Observable;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface PaymentMethodApi {

    @GET("paymentmethod/list")
    Observable<Response<SOFList>> listPaymentSources();

    @GET("paymentmethod/onboard")
    Observable<Response<OnboardResponse>> getOnboardStatus();

    @GET("paymentmethod/fees")
    Observable<Response<FeesInfo>> getFees();

    @GET("util/bank")
    Observable<Response<ArrayList<BankInfo>>> getBankList();

    @POST("paymentmethod/nc/init")
    Observable<Response<NetsInitResponse>> initNetsClick(@Body NetsInitRequest netsInitRequest);

    @POST("paymentmethod/nc/add")
    Observable<Response<GMTResponse>> addNetsClickCard(@Body GMTRequest gmtRequest);

    @POST("paymentmethod/nc/remove")
    Observable<Response<ResponseBody>> removeNetsClickCard(@Body GMTRequest gmtRequest);

    /**
     * The boxed Boolean may be null, and Retrofit drops a null query value. So
     * removeCreditCard(42, null) requests paymentmethod/cc/42/remove with no flag, while passing
     * true adds ?isForceUpdate=true.
     */
    @POST("paymentmethod/cc/{sofId}/remove")
    Observable<Response<ResponseBody>> removeCreditCard(@Path("sofId") long sofId, @Query("isForceUpdate") Boolean isForceUpdate);
}
