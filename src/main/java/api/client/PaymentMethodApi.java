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

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

import http.Body;
import http.Get;
import http.Path;
import http.Post;
import http.Query;

import okhttp3.ResponseBody;

public interface PaymentMethodApi {

    @Get("paymentmethod/list")
    AbstractSubject<ApiResponse<SOFList>> listPaymentSources();

    @Get("paymentmethod/onboard")
    AbstractSubject<ApiResponse<OnboardResponse>> getOnboardStatus();

    @Get("paymentmethod/fees")
    AbstractSubject<ApiResponse<FeesInfo>> getFees();

    /**
     * Same path as NpcCardApi.getBankList, but declared as ArrayList there versus List.
     */
    @Get("util/bank")
    AbstractSubject<ApiResponse<ArrayList<BankInfo>>> getBankList();

    @Post("paymentmethod/nc/init")
    AbstractSubject<ApiResponse<NetsInitResponse>> initNetsClick(@Body NetsInitRequest netsInitRequest);

    /**
     * Adding and removing a NetsClick card both use a GMTRequest body.
     */
    @Post("paymentmethod/nc/add")
    AbstractSubject<ApiResponse<GMTResponse>> addNetsClickCard(@Body GMTRequest gmtRequest);

    @Post("paymentmethod/nc/remove")
    AbstractSubject<ApiResponse<ResponseBody>> removeNetsClickCard(@Body GMTRequest gmtRequest);

    /**
     * sofId is substituted into the path. isForceUpdate is a boxed Boolean, so callers may pass
     * null.
     */
    @Post("paymentmethod/cc/{sofId}/remove")
    AbstractSubject<ApiResponse<ResponseBody>> removeCreditCard(@Path("sofId") long sofId, @Query("isForceUpdate") Boolean isForceUpdate);
}
