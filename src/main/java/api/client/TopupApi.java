/*
 * Retrofit service with one POST that sends an AnonymousHistoryRequest to topup/listTxn;
 * NpcCardApi.listUnlinkedCardTxns uses the same request and response types.
 */
package api.client;

import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryRequest;
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryResponse;

import io.reactivex.Observable;

import retrofit2.Response;

import okhttp3.ResponseBody;

public interface TopupApi {
    @retrofit2.http.POST("topup/listTxn")
    Observable<Response<AnonymousHistoryResponse>> listTopupTransactions(@retrofit2.http.Body AnonymousHistoryRequest anonymousHistoryRequest);

}
