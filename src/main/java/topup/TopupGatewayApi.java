package topup;

import com.renretia.unified.nets.entities.nfp.nfpm.NfpCreditCmdRequest;
import com.renretia.unified.nets.entities.nfp.nfpm.NfpSubmitCreditRecepitRequest;
import com.renretia.unified.nets.entities.nfp.nfpm.PendingAmountWiCardRequest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The purse top-up gateway's card exchange, used synchronously from the card threads by
 * {@link TopupClient} and {@link NfpTopupClient}. Each call posts its nfpm request (with the token
 * of nfpm/getToken) and answers with the JSON object that the entities in
 * com.renretia.unified.nets.entities.topup parse (respCode, errorDesc, ...). The code names no
 * paths for these calls: the nfpm/ prefix is that of NfpmTokenApi on the same gateway; the last
 * segments are this build's.
 */
public interface TopupGatewayApi {
    @POST("nfpm/creditCommand")
    Call<ResponseBody> requestCreditCommand(@Body NfpCreditCmdRequest body);

    @POST("nfpm/creditReceipt")
    Call<ResponseBody> requestCreditReceipt(@Body NfpSubmitCreditRecepitRequest body);

    @POST("nfpm/pendingAmount")
    Call<ResponseBody> getPendingAmount(@Body PendingAmountWiCardRequest body);
}
