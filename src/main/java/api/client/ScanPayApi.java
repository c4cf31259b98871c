package api.client;

import com.renretia.unified.nets.entities.scanpay.QrDebitRequest;
import com.renretia.unified.nets.entities.scanpay.QrDebitResponse;
import com.renretia.unified.nets.entities.scanpay.QrQueryRequest;
import com.renretia.unified.nets.entities.scanpay.QrQueryResponse;
import com.renretia.unified.nets.entities.scanpay.SetNPCScanPayRequest;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Scan to pay with a prepaid card: looks up a scanned QR code, pays it, and sets the card used.
 */
public interface ScanPayApi {
    @POST("scanpay/query")
    Observable<Response<QrQueryResponse>> qrQuery(@Body QrQueryRequest qrQueryRequest);

    @POST("scanpay/debit")
    Observable<Response<QrDebitResponse>> qrDebit(@Body QrDebitRequest qrDebitRequest);

    @POST("npc/setScanPay")
    Observable<Response<ResponseBody>> setNpcScanPay(@Body SetNPCScanPayRequest setNPCScanPayRequest);
}
