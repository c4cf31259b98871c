package topup;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The purse top-up gateway's card exchange, used synchronously from the card threads by
 * {@link TopupClient} and {@link NfpTopupClient}. Each call posts a flat JSON object and answers
 * with the JSON object that the entities in com.renretia.unified.nets.entities.topup parse
 * (respCode, errorDesc, ...). The code names no paths for these calls: these are this build's.
 */
public interface TopupGatewayApi {
    @POST("nfpm-micro/creditCommand")
    Call<ResponseBody> requestCreditCommand(@Body Map<String, String> body);

    @POST("nfpm-micro/creditReceipt")
    Call<ResponseBody> requestCreditReceipt(@Body Map<String, String> body);

    @POST("nfpm-micro/pendingAmount")
    Call<ResponseBody> getPendingAmount(@Body Map<String, String> body);
}
