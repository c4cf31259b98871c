package api.client;

import com.renretia.unified.nets.entities.nfp.autopass.APBaseCmdResponse;
import com.renretia.unified.nets.entities.nfp.autopass.APBaseReceiptRequest;
import com.renretia.unified.nets.entities.nfp.autopass.APBaseRequest;
import com.renretia.unified.nets.entities.nfp.autopass.APBaseResponse;
import com.renretia.unified.nets.entities.nfp.autopass.APCheckPendingResponse;
import com.renretia.unified.nets.entities.nfp.autopass.APSubmitRefundRequest;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The purse top-up gateway's AutoPass calls: the pending refund check, the zeroize and purse
 * disable commands (both answered as APBaseCmdResponse, which DisableCmdCallback reads), the
 * receipts that confirm each command on the card, and the refund request.
 */
public interface AutoPassApi {
    @POST("autopass/refund")
    Observable<Response<APCheckPendingResponse>> refund(@Body APBaseRequest apBaseRequest);

    @POST("autopass/zeroize")
    Observable<Response<APBaseCmdResponse>> zeroizeRequest(@Body APBaseRequest apBaseRequest);

    @POST("autopass/zeroize/receipt")
    Observable<Response<APBaseResponse>> zeroizeReceipt(@Body APBaseReceiptRequest apBaseReceiptRequest);

    @POST("autopass/disable")
    Observable<Response<APBaseCmdResponse>> purseDisableRequest(@Body APBaseRequest apBaseRequest);

    @POST("autopass/disable/receipt")
    Observable<Response<APBaseResponse>> purseDisableReceipt(@Body APBaseReceiptRequest apBaseReceiptRequest);

    /** The refund form's confirmed request (RefundConfirmationFragment's Done). */
    @POST("autopass/refund/submit")
    Observable<Response<APBaseResponse>> submitRefund(@Body APSubmitRefundRequest apSubmitRefundRequest);
}
