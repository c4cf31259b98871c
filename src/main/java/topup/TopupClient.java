package topup;

import android.content.Context;
import android.text.TextUtils;

import com.renretia.unified.cepas.purse.PurseRecord;
import com.renretia.unified.nets.UserSessionManager;
import com.renretia.unified.nets.entities.topup.CreditCommandResponse;
import com.renretia.unified.nets.entities.topup.CreditReceiptResponse;
import com.renretia.unified.nets.entities.topup.TopupException;
import com.renretia.unified.nets.entities.topup.TopupNetworkException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import api.client.ServiceFactory;
import codec.ResultUtils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Card top-up gateway client (CardTopupTask): asks the gateway for the credit command for a purse
 * read with a random challenge, then sends the card's credit result back for the receipt. Calls
 * run on the caller's thread. The gateway is the session's nfp base URL (the location the gateway
 * redirect gave), else https://card-gateway.example.
 */
public class TopupClient {
    static final String DEFAULT_GATEWAY = "https://card-gateway.example";
    private static TopupClient instance;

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
        return (TopupGatewayApi) ServiceFactory.createService(TopupGatewayApi.class, null,
                baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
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
        Map<String, String> body = new HashMap<>();
        // Field names as the gateway's AutoPass requests (APBaseRequest) name the same card data.
        body.put("can", hex(record.getCan()));
        body.put("purseData", hex(record.rawData));
        body.put("terminalRandom", hex(record.randomChallenge));
        body.put("cardChallenge", hex(record.initialResponse));
        JSONObject json = post(api(gatewayUrl(DEFAULT_GATEWAY)).requestCreditCommand(body));
        try {
            return new CreditCommandResponse(json);
        } catch (JSONException e) {
            throw new TopupException(e);
        }
    }

    public CreditReceiptResponse requestCreditReceipt(PurseRecord record, byte[] creditResult, String ref)
            throws TopupException {
        Map<String, String> body = new HashMap<>();
        body.put("can", hex(record.getCan()));
        body.put("creditResult", hex(creditResult));
        body.put("ref", ref);
        JSONObject json = post(api(gatewayUrl(DEFAULT_GATEWAY)).requestCreditReceipt(body));
        try {
            return new CreditReceiptResponse(json);
        } catch (JSONException e) {
            throw new TopupException(e);
        }
    }
}
