package topup;

import android.content.Context;

import com.renretia.unified.cepas.purse.PurseRecord;
import com.renretia.unified.nets.entities.nfp.nfpm.PendingAmountWiCardRequest;
import com.renretia.unified.nets.entities.nfp.nfpm.TokenRequest;
import com.renretia.unified.nets.entities.nfp.nfpm.TokenResponse;
import com.renretia.unified.nets.entities.topup.PendingAmountResponse;
import com.renretia.unified.nets.entities.topup.TopupException;
import com.renretia.unified.nets.entities.topup.TopupNetworkException;
import com.renretia.unified.nets.entities.topup.TopupResponseException;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Purse top-up (nfpm) gateway client: the gateway's base URL for the top-up web pages
 * (baseUrl + "/nfpm-micro/TopupPayment.action") and the pending-amount query for a card
 * (BackgroundTask type 1). The base URL is the session's nfp base URL once the gateway redirect
 * gave one, else https://nfp02.gateway.example.
 */
public class NfpTopupClient {
    static final String DEFAULT_GATEWAY = "https://nfp02.gateway.example";
    public static String baseUrl = DEFAULT_GATEWAY;
    private static NfpTopupClient instance;
    private TokenResponse token;

    /** True while a pending-amount query runs. */
    public boolean isRequestPending;

    private NfpTopupClient() {
    }

    public static synchronized NfpTopupClient getInstance(Context context) {
        if (instance == null) {
            instance = new NfpTopupClient();
        }
        baseUrl = TopupClient.gatewayUrl(DEFAULT_GATEWAY);
        return instance;
    }

    public static String getBaseUrl() {
        baseUrl = TopupClient.gatewayUrl(DEFAULT_GATEWAY);
        return baseUrl;
    }

    /**
     * Outstanding and unconfirmed amounts of the card. A gateway answer with a nonzero code is a
     * TopupResponseException, no answer a TopupNetworkException.
     */
    public PendingAmountResponse fetchPendingAmount(PurseRecord record)
            throws TopupNetworkException, TopupResponseException {
        isRequestPending = true;
        try {
            JSONObject json;
            try {
                String url = getBaseUrl();
                token = TopupClient.token(token, url);
                PendingAmountWiCardRequest body = new PendingAmountWiCardRequest(token.getToken(),
                        TopupClient.hex(record.getCan()), TopupClient.hex(record.rawData),
                        TopupClient.hex(record.randomChallenge), TopupClient.hex(record.initialResponse),
                        new TokenRequest().getAppVer());
                json = TopupClient.post(TopupClient.api(url).getPendingAmount(body));
            } catch (TopupNetworkException | TopupResponseException e) {
                throw e;
            } catch (TopupException e) {
                throw new TopupResponseException(-1, e.getMessage());
            }
            PendingAmountResponse response = new PendingAmountResponse(json);
            if (response.getRespCode() != 0) {
                throw new TopupResponseException(response.getRespCode(), response.getErrorDesc());
            }
            return response;
        } catch (JSONException e) {
            throw new TopupResponseException(-1, e.getMessage());
        } finally {
            isRequestPending = false;
        }
    }
}
