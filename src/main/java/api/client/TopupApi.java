package api.client;

import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryRequest;
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryResponse;

import reactive.AbstractSubject;

import app.callbacks3.ApiResponse;

import okhttp3.ResponseBody;

public interface TopupApi {
    @http.Post("topup/listTxn")
    AbstractSubject<ApiResponse<AnonymousHistoryResponse>> listTopupTransactions(@http.Body AnonymousHistoryRequest anonymousHistoryRequest);

    /**
     * A separate interface nested here. It must be built as its own client to be used.
     */
    public interface RsaKeyApi {
        /**
         * A POST with no body. The key comes back as a raw ResponseBody.
         */
        @http.Post("key/rsa")
        AbstractSubject<ApiResponse<ResponseBody>> fetchRsaKey();
    }
}
