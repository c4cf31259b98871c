package topup;

import android.content.Context;
import android.text.TextUtils;

import com.renretia.unified.cepas.purse.PurseRecord;
import com.renretia.unified.nets.UserSessionManager;
import com.renretia.unified.nets.entities.nfp.nfpm.NfpCreditCmdRequest;
import com.renretia.unified.nets.entities.nfp.nfpm.NfpSubmitCreditRecepitRequest;
import com.renretia.unified.nets.entities.nfp.nfpm.TokenRequest;
import com.renretia.unified.nets.entities.nfp.nfpm.TokenResponse;
import com.renretia.unified.nets.entities.topup.CreditCommandResponse;
import com.renretia.unified.nets.entities.topup.CreditReceiptResponse;
import com.renretia.unified.nets.entities.topup.TopupException;
import com.renretia.unified.nets.entities.topup.TopupNetworkException;
import com.renretia.unified.nets.entities.topup.TopupResponseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import api.client.NfpmTokenApi;
import api.client.ServiceFactory;
import codec.ResultUtils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Card top-up gateway client (CardTopupTask): asks the gateway for the credit command for a purse
 * read with a random challenge, then sends the card's credit result back for the receipt, each
 * request carrying the gateway token (nfpm/getToken). Calls run on the caller's thread. The
 * gateway is the session's nfp base URL (the location the gateway redirect gave), else
 * https://card-gateway.example.
 */
public class TopupClient {
    static final String DEFAULT_GATEWAY = "https://card-gateway.example";
    private static TopupClient instance;
    private TokenResponse token;

    private TopupClient() {
    }

    public static synchronized TopupClient getInstance(Context context) {
        if (instance == null) {
            instance = new TopupClient();
        }
        return instance;
    }

    static String gatewayUrl(String fallback) {
        UserSessionManager session = UserSessionManager.instance;
        String url = session != null ? session.getNfpBaseUrl() : null;
        return TextUtils.isEmpty(url) ? fallback : url;
    }

    static String hex(byte[] bytes) {
        return bytes == null ? null : ResultUtils.toHex(bytes);
    }

    static TopupGatewayApi api(String baseUrl) {
        return ServiceFactory.createService(TopupGatewayApi.class, null,
                baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
    }

    /**
     * The gateway token the requests carry: {@code current} while its clientTimeout lasts, else a new one
     * from nfpm/getToken (as the process screen's CHECK_TOKEN step asks it). A nonzero respCode is
     * a TopupResponseException.
     */
    static TokenResponse token(TokenResponse current, String baseUrl) throws TopupException {
        if (current != null && !current.isExpired()) {
            return current;
        }
        TokenRequest request = new TokenRequest();
        request.initialize();
        NfpmTokenApi tokenApi = ServiceFactory.createService(NfpmTokenApi.class, null,
                baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        Response<TokenResponse> response;
        try {
            response = tokenApi.getToken(request).blockingFirst();
        } catch (RuntimeException e) {
            throw new TopupNetworkException(e.getCause() != null ? e.getCause() : e);
        }
        TokenResponse body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new TopupNetworkException("HTTP " + response.code());
        }
        if (body.getRespCode() != 0) {
            throw new TopupResponseException(body.getRespCode(), body.getErrorDesc());
        }
        body.init();
        return body;
    }

    /**
     * Runs the call; no answer or an HTTP error is a TopupNetworkException, an unreadable body a
     * TopupException.
     */
    static JSONObject post(Call<ResponseBody> call) throws TopupException {
        Response<ResponseBody> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new TopupNetworkException(e);
        }
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new TopupNetworkException("HTTP " + response.code());
        }
        try {
            return new JSONObject(body.string());
        } catch (IOException e) {
            throw new TopupNetworkException(e);
        } catch (JSONException e) {
            throw new TopupException(e);
        }
    }

    public CreditCommandResponse requestCreditCommand(PurseRecord record) throws TopupException {
        String url = gatewayUrl(DEFAULT_GATEWAY);
        token = token(token, url);
        NfpCreditCmdRequest body = new NfpCreditCmdRequest(token.getToken(), hex(record.getCan()),
                hex(record.rawData), hex(record.randomChallenge), hex(record.initialResponse));
        JSONObject json = post(api(url).requestCreditCommand(body));
        try {
            return new CreditCommandResponse(json);
        } catch (JSONException e) {
            throw new TopupException(e);
        }
    }

    public CreditReceiptResponse requestCreditReceipt(PurseRecord record, byte[] creditResult, String ref)
            throws TopupException {
        String url = gatewayUrl(DEFAULT_GATEWAY);
        token = token(token, url);
        NfpSubmitCreditRecepitRequest body = new NfpSubmitCreditRecepitRequest(token.getToken(),
                hex(record.getCan()), hex(creditResult), ref, hex(record.rawData),
                hex(record.randomChallenge), hex(record.initialResponse));
        JSONObject json = post(api(url).requestCreditReceipt(body));
        try {
            return new CreditReceiptResponse(json);
        } catch (JSONException e) {
            throw new TopupException(e);
        }
    }
}
