/*
 * Runs a two-step card registration against a remote service and reports each stage to a view held
 * by weak reference. loadRegistrationPage looks up the public IP on a background thread and then
 * sends the registration request. The encrypted reply comes back through
 * onReceiveRegistrationResponseJwe, which opens it with the session keys, keeps it in
 * registrationResponse and branches on its PIN-required flag. In the PIN branch, loadOtpPage sends
 * a PIN request built from that stored response, so a registration response must arrive first; its
 * reply returns through onReceiveRegistrationPinResponseJwe. Each completion path saves a card
 * record to the local database and gives the view a TLV string built from two S126 tables, or an
 * error.
 */
package com.quamera.nofsdk.request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.OkhttpHelper;
import com.zalnovex.netspay.host.message.MAPNofRegistrationPinRequest;
import com.zalnovex.netspay.host.message.MAPNofRegistrationPinResponse;
import com.zalnovex.netspay.host.message.MAPNofRegistrationRequest;
import com.zalnovex.netspay.host.message.MAPNofRegistrationResponse;
import com.zalnovex.netspay.host.message.MAPSecureResponse;
import com.zalnovex.netspay.task.NofRegistrationPinTask;
import com.zalnovex.netspay.task.NofRegistrationTask;
import com.quamera.nofsdk.model.RegPopulateInfo;
import com.quamera.nofsdk.model.S126Table01;
import com.quamera.nofsdk.model.S126Table02;
import com.quamera.nofsdk.card.JwtHelper;
import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.SecurityManager;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.StringPadUtils;
import com.quamera.nofsdk.card.HexUtils;
import com.quamera.nofsdk.card.NetworkChecker;
import com.quamera.nofsdk.card.TextBuilder;
import com.quamera.nofsdk.card.PublicIpCallable;
import com.quamera.nofsdk.card.HexUtil;

import androidx.core.content.ContextCompat;

import json.JsonEncoder;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds the registration state between network round trips. The view is notified through
 * RegistrationView callbacks, and only when the weak reference still points to a view.
 */
public class NofRegistrationDataFragment extends Fragment {

    /**
     * Log tag for most of the flow; the card-saving steps log under HELPER_TAG instead.
     */
    public static final String TAG = "com.quamera.nofsdk.request.NofRegistrationDataFragment";

    private static final String HELPER_TAG = "com.quamera.nofsdk.request.NofRegistrationHelper";

    /**
     * Weak, so this retained fragment does not keep a destroyed view reachable. Every callback
     * checks both the reference and its referent for null before calling it, and skips the call if
     * either is null.
     */
    public WeakReference<RegistrationView> viewRef;
    /**
     * Kept so sendRegistrationRequest can ignore a new send while this task is still RUNNING.
     */
    public NofRegistrationTask registrationTask;
    /**
     * Kept for the same RUNNING guard in sendRegistrationPinRequest.
     */
    public NofRegistrationPinTask registrationPinTask;

    public NofRegistrationHelper helper;
    public OkhttpHelper okhttpHelper;
    public JsonEncoder jsonMapper;
    /**
     * Set by onReceiveRegistrationResponseJwe before the response is handled.
     * sendRegistrationPinRequest reads the customer info id and key session id from it, so it is
     * still null if no registration reply has been decoded.
     */
    public MAPNofRegistrationResponse registrationResponse;

    /**
     * setRetainInstance(true) keeps this instance, with its running tasks and stored response,
     * across activity re-creation. A re-created view has to be attached again with setView,
     * because viewRef still points at the old one.
     */
    public static NofRegistrationDataFragment newInstance(RegistrationView view,
            OkhttpHelper okhttpHelper, JsonEncoder jsonMapper, RegPopulateInfo info) {
        NofRegistrationDataFragment fragment = new NofRegistrationDataFragment();
        fragment.viewRef = new WeakReference<>(view);
        fragment.okhttpHelper = okhttpHelper;
        fragment.jsonMapper = jsonMapper;
        fragment.helper = new NofRegistrationHelper(new Gson(), info);
        fragment.setRetainInstance(true);
        return fragment;
    }

    public void setView(RegistrationView view) {
        // Replaces the reference outright; the tasks and registrationResponse are kept.
        this.viewRef = new WeakReference<>(view);
    }

    // region Registration Flow
    public void loadRegistrationPage() {
        Logger2.logDebug(TAG, "Thread is running");
        // The registration request is not sent from here. getDeviceIp sends it once the IP lookup
        // ends, whether the lookup succeeds, fails or times out.
        getDeviceIp();
    }

    public void loadOtpPage(String pinBlock, int pinLength, String clientRandom) {
        // The view's PIN-request callbacks receive only the result of sending the request. The
        // server's encrypted PIN reply is decoded separately, by
        // onReceiveRegistrationPinResponseJwe.
        sendRegistrationPinRequest(pinBlock, pinLength, clientRandom, new StatusCallback<String, String>()
        {
            @Override
            public void success(String response) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onRegistrationPinRequestSuccess(response);
                }
            }

            @Override
            public void failure(String errorCode) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onRegistrationPinRequestFailure(errorCode);
                }
            }
        });
    }

    public void onReceiveRegistrationResponseJwe(String encryptedJwe) {
        // Empty input is reported as not found and nothing is decoded.
        if (StringPadUtils.isEmpty(encryptedJwe)) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onRegistrationResponseNotFound();
            }
            Logger2.logDebug(TAG, "JWE was empty!");
            return;
        }

        // The outer JSON envelope is decoded first; only its payload is the nested token.
        MAPSecureResponse secureResponse = jsonMapper.decode(MAPSecureResponse.class, encryptedJwe);
        Logger2.logDebug(TAG, "Secure Response: " + secureResponse);
        try {
            NetspayService service = NetspayService.getInstance();
            // The session encryption and MAC keys are stored wrapped. Each is unwrapped to hex and
            // converted to bytes, and the pair is used to open the payload into the registration
            // response JSON.
            String encKek = service.get("SESSION_ENC_KEY");
            String macKek = service.get("SESSION_MAC_KEY");
            String decodedJwe = JwtHelper.parseNestedToken(HexUtils.hexToBytes(SecurityManager.unwrapWithWbk(encKek)),
                    HexUtils.hexToBytes(SecurityManager.unwrapWithWbk(macKek)), secureResponse
                    .getPayload());
                    Logger2.logDebug(TAG, "Decoded Registration Response: " + decodedJwe);

    MAPNofRegistrationResponse registrationResponse = jsonMapper.decode(MAPNofRegistrationResponse.class, decodedJwe);
            Logger2.logDebug(TAG, "MAPNofRegistrationResponse: " + registrationResponse.toDebugString());
            // Stored before handling, so a later PIN request can read it even when handling stops
            // on a non-"00" response code.
            this.registrationResponse = registrationResponse;

            handleRegistrationResponse(registrationResponse);
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onRegistrationResponseNotFound();
            }
        }
    }

    /**
     * As in the registration response path, a decoding or handling failure here notifies the view
     * with onRegistrationResponseNotFound.
     */
    public void onReceiveRegistrationPinResponseJwe(String jwe) {
        Logger2.logDebug(TAG, "Registration Pin Response JWE: " + jwe);
        if (StringPadUtils.isEmpty(jwe)) {
            Logger2.logDebug(TAG, "Registration Pin response jwe is null or empty");
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onRegistrationResponseNotFound();
            } else {
                Logger2.logDebug(TAG, "View Reference is null!");
            }
            return;
        }

        MAPSecureResponse encryptedResponse = jsonMapper.decode(MAPSecureResponse.class, jwe);
        try {
            NetspayService service = NetspayService.getInstance();
            String encKek = service.get("SESSION_ENC_KEY");
            String macKek = service.get("SESSION_MAC_KEY");
            // Same key unwrapping as the registration path, with the byte arrays held in
            // variables.
            byte[] encKekHexBytes = HexUtils.hexToBytes(SecurityManager.unwrapWithWbk(encKek));
            byte[] macKekHexBytes = HexUtils.hexToBytes(SecurityManager.unwrapWithWbk(macKek));
            String nestedToken = JwtHelper.parseNestedToken(encKekHexBytes, macKekHexBytes,
                    encryptedResponse.getPayload());

            Logger2.logDebug(TAG, "Decrypted JWE:\n" + nestedToken);

            // Decoded as the PIN response type, then handed to handleRegistrationPinResponse. An
            // exception thrown there, other than the two database exceptions it catches itself,
            // lands in the catch below.
            MAPNofRegistrationPinResponse response = jsonMapper.decode(MAPNofRegistrationPinResponse.class, nestedToken);
            handleRegistrationPinResponse(response);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onRegistrationResponseNotFound();
            }
        }
    }

    /**
     * Forwards the error code to the view unchanged. Nothing is forwarded when no view is
     * attached.
     */
    public void onReceiveProcessError(String errorCode) {
        Logger2.logDebug(TAG, "onReceiveProcessError ");

        Logger2.logDebug(TAG, "Error Code: " + errorCode);
        if (viewRef == null || viewRef.get() == null) {
            Logger2.logDebug(TAG, "View Reference is null!");
            return;
        }
        LogHelper.logDebug("Registration Error\nReturn Data: ", errorCode, TAG);
        viewRef.get().onProcessError(errorCode);
    }
    // end region

    // region Registration Request Sending
    private void sendRegistrationRequest(final StatusCallback<String, String> statusCallback) {
        Logger2.logDebug(TAG, "sendRegistrationRequest");
        // Only a RUNNING task blocks a new send; a PENDING or FINISHED task is replaced. When
        // blocked, the callback is never called, so the view hears nothing about this attempt.
        if (registrationTask != null &&
                (registrationTask.getStatus() == AsyncTask.Status.RUNNING)) {
            return;
        }

        // Without a network, the callback's failure gets "9979" and no task is created. Through
        // doSendRegistrationRequest, that becomes onRegistrationRequestFailure("9979") on the
        // view.
        if (!NetworkChecker.isNetworkAvailable(NofService.getAppContext())) {
            statusCallback.failure("9979");
            return;
        }

        MAPNofRegistrationRequest genericRequestMessage = new MAPNofRegistrationRequest();
        try {
            NetspayService service = NetspayService.getInstance();
            // Fields are filled in order, and the first exception stops the rest. The DEK fields
            // are set by the helper from the service's current keys.
            genericRequestMessage.setMapPubKeyId(service.getMapPublicKey().getId());
            helper.setupRegistrationDeks(service, genericRequestMessage);
            genericRequestMessage.setMid(NofService.getMid());
            genericRequestMessage.setAid(NofService.getPackageName());
            genericRequestMessage.setMuid(NofService.getMuid());
            genericRequestMessage.setUuid(NofService.getTroubleshootingId());
            genericRequestMessage.setDeviceInfo(HexUtil.getDeviceModel());
            // With populate info present, the request is marked version "2.0" and carries
            // nationality and ID number. Without it, those three fields are left unset.
            if (helper.populateInfo != null) {
                genericRequestMessage.setVersion("2.0");
                genericRequestMessage.setNationality(helper.populateInfo.getNationality());
                genericRequestMessage.setIdNumber(helper.populateInfo.getIdNumber());
            }
        } catch (Exception e) {
            genericRequestMessage = null;
        }
        // A fresh task is built for each send because an AsyncTask instance can run only once. The
        // field is overwritten so the RUNNING guard sees the newest task.
        registrationTask = new NofRegistrationTask(okhttpHelper, statusCallback);

        // The endpoint is the configured registration base URL with "/nofReg" appended.
        registrationTask.setURL(NofService.getNofWebRegistrationUrl() + "/nofReg");
        Logger2.logDebug(TAG, "NOF Web Registration URL: " + NofService.getNofWebRegistrationUrl() + "/nofReg");

        registrationTask.execute(genericRequestMessage);
    }

    private void sendRegistrationPinRequest(String pinBlock, int pinLength, String clientRandom,
            final StatusCallback<String, String> statusCallback) {
        // Same RUNNING guard as the registration request, applied to the PIN task.
        if (registrationPinTask != null &&
                (registrationPinTask.getStatus() == AsyncTask.Status.RUNNING)) {
            return;
        }

        // With no network, the failure code is "9979", the same as for the registration request.
        if (!NetworkChecker.isNetworkAvailable(NofService.getAppContext())) {
            statusCallback.failure("9979");
            return;
        }

        // Read once into a local, so the whole request is built from one response object.
        MAPNofRegistrationResponse registrationResponse = this.registrationResponse;
        MAPNofRegistrationPinRequest pinGenericRequestMessage = new MAPNofRegistrationPinRequest();
        try {
            NetspayService service = NetspayService.getInstance();
            pinGenericRequestMessage.setMapPubKeyId(service.getMapPublicKey().getId());
            // The customer info id and, below, the key session id come from the stored
            // registration response, alongside this call's PIN block and client random.
            pinGenericRequestMessage.setCustomerInfoId(registrationResponse.getCustomerInfoId());
            helper.setupPinDeks(service, pinGenericRequestMessage);
            pinGenericRequestMessage.setMid(NofService.getMid());
            pinGenericRequestMessage.setAid(NofService.getPackageName());
            pinGenericRequestMessage.setMuid(NofService.getMuid());
            pinGenericRequestMessage.setUuid(NofService.getTroubleshootingId());
            pinGenericRequestMessage.setDeviceInfo(HexUtil.getDeviceModel());
            pinGenericRequestMessage.setPinBlockData(pinBlock);
            pinGenericRequestMessage.setClientRandom(clientRandom);
            // The PIN length is sent as a decimal string; for example, 6 becomes "6".
            pinGenericRequestMessage.setActualPinLength("" + pinLength);
            pinGenericRequestMessage.setKeySessionId(registrationResponse.getKeySessionId());
        } catch (Exception e) {
            pinGenericRequestMessage = null;
        }

        // The request carries the PIN block, so its content is not logged
        Logger2.logDebug(TAG, "registrationPinRequest prepared");

        registrationPinTask = new NofRegistrationPinTask(okhttpHelper, statusCallback);
        // Same base URL as registration, with "/nofRegPin" appended.
        registrationPinTask.setURL(NofService.getNofWebRegistrationUrl() + "/nofRegPin");
        Logger2.logDebug(TAG, "NOF Web Registration URL: " + NofService.getNofWebRegistrationUrl() + "/nofRegPin");

        registrationPinTask.execute(pinGenericRequestMessage);
    }
    // end region

    // region Location helpers
    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation() {
        // Returns the first non-null last-known location among the enabled providers, in the order
        // getProviders lists them. Returns null if the fragment has no context, the fine-location
        // permission is missing, there is no LocationManager, or no provider has a cached fix.
        Context context = getContext();
        if (context == null) {
            return null;
        }

        // The permission is checked against the application context, which is also used for the
        // LocationManager below. Without it the method returns null, and callers pass that null on
        // to buildGeoData.
        if (ContextCompat.checkSelfPermission(NofService.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) NofService.getAppContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        // getProviders(true) lists only enabled providers, so disabled ones are never queried.
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null) {
                Logger2.logDebug(TAG, new StringBuilder().append("getLastKnownLocation(").append(provider).append(") - " + " getLatitude:")
                        .append(l.getLatitude()).append(";getLongitude:").append(l.getLongitude())
                        .toString());
                return l;
            }
        }

        return bestLocation;
    }
    // end region

    // region Handle Response
    private void handleRegistrationResponse(MAPNofRegistrationResponse registrationResponse)
    {
        // The response code is checked before the PIN flag. A failed response therefore reaches
        // onError even if its flag is missing or unexpected.
        String isPinRequired = registrationResponse.getIsPinRequired();

        if (registrationResponse.getServerRandomNum() == null || registrationResponse.getServerRandomNum()
                .trim().equalsIgnoreCase("")) {
            registrationResponse.setServerRandomNum("1234567890123456");
        }

        // Here the match with "00" is case-sensitive. Any other code, including null, goes to
        // onError, and the view receives "9978".
        if (!"00".equals(registrationResponse.getRespCode())) {
            onError(registrationResponse.toDebugString());
            return;
        }

        // The flag is matched case-insensitively, so "y" and "n" also select a flow. Any other
        // value, including null, ends with a registration error naming the undefined value.
        if ("Y".equalsIgnoreCase(isPinRequired)) {
            doPinRequiredFlow(registrationResponse);
        } else if ("N".equalsIgnoreCase(isPinRequired)) {
            doPinNotRequiredFlow(registrationResponse);
        } else {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onRegistrationError("Is Pin Required is undefined value");
            }
        }
    }

    /**
     * Finishes the PIN path. It builds card data from the PIN response, saves it, and returns the
     * two S126 tables as one TLV string.
     */
    private void handleRegistrationPinResponse(MAPNofRegistrationPinResponse response) {
        Logger2.logDebug(TAG, TextBuilder.createBuilder("Registration Pin Response: ").append(response.toDebugString()).toString());

        Logger2.logDebug(TAG, "Response Code: " + response.getRespCode());
        // Non-"00" codes go to onError. After this check the code is known to be "00", so the else
        // branch below always runs.
        if (!"00".equalsIgnoreCase(response.getRespCode())) {
            Logger2.logDebug(TAG, "Error occurred. Resp code not 00");
            onError(response.toDebugString());
            return;
        }

        // The location is read before the card is built because table02 is built from it. A null
        // location is passed through as is.
        Location lastKnownLocation = getLastKnownLocation();
        Logger2.logDebug(HELPER_TAG, "Handling registration pin response");
        String s12Tlv = null;
        if (!"00".equalsIgnoreCase(response.getRespCode())) {
            Logger2.logDebug(HELPER_TAG, "Response code was not OK");
        } else {
            NOFCardData cardData = new NOFCardData();
            String regDate = "" + response.getNofRegDate();
            // A six-character value keeps its last four characters; for example, "123456" becomes
            // "3456". Any other length is kept whole, and a null date becomes the four-character
            // text "null" because of the string concatenation.
            String shortRegDate = regDate.length() == 6 ? regDate.substring(2, 6) : regDate;
            S126Table01 table01 = new S126Table01("310000", response.getNofTid(), response.getRrn(), shortRegDate,
                    response.getNofRegTime(), response.getAmt(), response.getAuthCode(), null);
            S126Table02 table02 = helper.buildGeoData(lastKnownLocation, helper.cachedToken);
            cardData.setAid(NofService.getAppId());
            cardData.setMid(NofService.getMid());
            cardData.setMuid(NofService.getMuid());
            cardData.setUuid(NofService.getTroubleshootingId());
            cardData.setTtlMins(response.getTtl());
            cardData.setNumberOfTokenPerDownload(response.getNumTokensPerDownload());
            cardData.setNofCardID(response.getNofCardID());
            cardData.setAuthCode(response.getAuthCode());
            cardData.setRrn(response.getRrn());
            cardData.setFpanLast4Digits(response.getFpanLast4Digits());
            cardData.setNetsBizDate(response.getNetsBizDate());
            cardData.setNofRegDate(response.getNofRegDate());
            cardData.setNofRegTime(response.getNofRegTime());
            cardData.setNofTid(response.getNofTid());
            cardData.setIssuerID(response.getIssuerId());
            cardData.setFpanLast4Digits(response.getFpanLast4Digits());
            cardData.setProcCode(response.getProcCode());
            cardData.setTokenDataEncryptedTlv(response.getEncryptedTlv());
            cardData.setTokenDataTlvSign(response.getTlvSign());
            cardData.setEncryptedTLVs(jsonMapper.encode(response.getEncryptedTlv()));
            cardData.setTokenDataTlvSign(response.getTlvSign());
            // The PIN path stores the helper's kcv3Copy and kcv4Copy values, while the no-PIN path
            // stores kcv3 and kcv4.
            cardData.setKcv3(helper.kcv3Copy);
            cardData.setKcv4(helper.kcv4Copy);
            cardData.setSdkTxnCounter(0);
            // The object returned by reEncryptTlvs is what gets saved, and it is also what the
            // debug log shows.
            NOFCardData savedCardData = helper.reEncryptTlvs(cardData);
            try {
                // A new card starts with a transaction counter of 0 and a maximum counter of 1.
                savedCardData.setSdkMaxCounter(1);
                DB.getInstance().createNOFCard(savedCardData);
                Logger2.logDebug(HELPER_TAG,
                        TextBuilder.createBuilder("Saved Card Data:\n").append(savedCardData.toDebugString()).toString());
                Logger2.logDebug(HELPER_TAG, "S126 Table 01 data: " + table01.toDebugString());
                Logger2.logDebug(HELPER_TAG, "S126 Table 02 data: " + table02.toDebugString());
                // s12Tlv is assigned only after createNOFCard returns. If the save throws
                // SQLException or DBNotInitialisedException, it stays null and the view receives
                // "Failed to store card data!".
                s12Tlv = table01.toTlvString() + table02.toTlvString();
                LogHelper.logDebug("Return data:\n", s12Tlv, HELPER_TAG);
            } catch (SQLException e) {
                Logger2.logException(HELPER_TAG, e);
            } catch (DBNotInitialisedException e) {
                Logger2.logException(HELPER_TAG, e);
            }
        }

        // The card is saved before this check, so it stays stored even if no view is attached to
        // hear about it.
        if (viewRef == null || viewRef.get() == null) {
            Logger2.logDebug(TAG, "View Reference is null!");
            return;
        }

        // A non-empty TLV string means the save succeeded. The string is table01's TLV followed
        // directly by table02's.
        if (!StringPadUtils.isEmpty(s12Tlv)) {
            LogHelper.logDebug("Registration Finished\nReturn Data: ", s12Tlv, TAG);
            viewRef.get().onRegistrationCompleted(s12Tlv);
        } else {
            viewRef.get().onRegistrationError("Failed to store card data!");
        }
    }

    /**
     * Hands off to the view instead of sending anything itself. The view receives the provisioning
     * key from the response, the fixed key string below and the server random.
     */
    private void doPinRequiredFlow(final MAPNofRegistrationResponse
            registrationResponse) {
        Logger2.logDebug(TAG, "Doing Pin Required Flow");

        if (!"00".equalsIgnoreCase(registrationResponse.getRespCode())) {
            onError(registrationResponse.toDebugString());
            return;
        }

        Logger2.logDebug(TAG, TextBuilder.createBuilder("doPinRequiredFlow MAPNofRegistrationResponse: ").append
                (registrationResponse.toDebugString()).toString());

        String netsPublicKey = registrationResponse.getNetsPubKeyProvisioning();
        String rsaPublicKey = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000010001";
        String serverRandom = registrationResponse.getServerRandomNum();

        // Without a view the flow just stops. registrationResponse is still stored for a later
        // loadOtpPage.
        if (viewRef == null || viewRef.get() == null) {
            return;
        }

        viewRef.get().doPinFlow(netsPublicKey, rsaPublicKey, serverRandom);
    }

    /**
     * Finishes registration straight from the first response, with no PIN round trip. It repeats
     * the card-building and saving steps of handleRegistrationPinResponse with the registration
     * response's fields.
     */
    private void doPinNotRequiredFlow(final MAPNofRegistrationResponse
            registrationResponse) {
        Logger2.logDebug(TAG, "Doing Pin Not Required Flow");
        Logger2.logDebug(TAG, "Registration Response: " + registrationResponse.toDebugString());

        Logger2.logDebug(TAG, "Response Code: " + registrationResponse.getRespCode());
        if (!"00".equalsIgnoreCase(registrationResponse.getRespCode())) {
            Logger2.logDebug(TAG, "Error occurred. Resp code not 00");
            onError(registrationResponse.toDebugString());
            return;
        }

        // As in the PIN path, the location feeds table02 and may be null.
        Location lastKnownLocation = getLastKnownLocation();
        Logger2.logDebug(HELPER_TAG, "Handling registration No Pin Required response");
        String s12Data = null;
        if (!"00".equalsIgnoreCase(registrationResponse.getRespCode())) {
            Logger2.logDebug(HELPER_TAG, "Response code was not OK");
        } else {
            NOFCardData cardData = new NOFCardData();
            String regDate = "" + registrationResponse.getNofRegDate();
            String shortRegDate = regDate.length() == 6 ? regDate.substring(2, 6) : regDate;
            S126Table01 table01 = new S126Table01("310000", registrationResponse.getNofTid(),
                    registrationResponse.getRrn(), shortRegDate, registrationResponse.getNofRegTime(),
                    registrationResponse.getAmt(), registrationResponse.getAuthCode(), null);
            // The geo table uses the same helper.cachedToken value that the PIN path uses.
            S126Table02 table02 = helper.buildGeoData(lastKnownLocation, helper.cachedToken);
            cardData.setAid(NofService.getAppId());
            cardData.setMid(NofService.getMid());
            cardData.setMuid(NofService.getMuid());
            cardData.setUuid(NofService.getTroubleshootingId());
            // Unlike the PIN path, the tokens-per-download count is not set here.
            cardData.setTtlMins(registrationResponse.getTtl());
            cardData.setNofCardID(registrationResponse.getNofCardID());
            cardData.setAuthCode(registrationResponse.getAuthCode());
            cardData.setRrn(registrationResponse.getRrn());
            cardData.setFpanLast4Digits(registrationResponse.getFpanLast4Digits());
            cardData.setNetsBizDate(registrationResponse.getNetsBizDate());
            cardData.setNofRegDate(registrationResponse.getNofRegDate());
            cardData.setNofRegTime(registrationResponse.getNofRegTime());
            cardData.setNofTid(registrationResponse.getNofTid());
            cardData.setIssuerID(registrationResponse.getIssuerId());
            cardData.setFpanLast4Digits(registrationResponse.getFpanLast4Digits());
            cardData.setProcCode(registrationResponse.getProcCode());
            cardData.setTokenDataEncryptedTlv(registrationResponse.getEncryptedTlv());
            cardData.setTokenDataTlvSign(registrationResponse.getTlvSign());
            cardData.setEncryptedTLVs(jsonMapper.encode(registrationResponse.getEncryptedTlv()));
            cardData.setTokenDataTlvSign(registrationResponse.getTlvSign());
            // This path stores the helper's kcv3 and kcv4 values rather than their copies.
            cardData.setKcv3(helper.kcv3);
            cardData.setKcv4(helper.kcv4);
            cardData.setSdkTxnCounter(0);
            NOFCardData savedCardData = helper.reEncryptTlvs(cardData);
            try {
                savedCardData.setSdkMaxCounter(1);
                DB.getInstance().createNOFCard(savedCardData);
                Logger2.logDebug(HELPER_TAG,
                        TextBuilder.createBuilder("Saved Card Data:\n").append(savedCardData.toDebugString()).toString());
                Logger2.logDebug(HELPER_TAG, "S126 Table 01 data: " + table01.toDebugString());
                Logger2.logDebug(HELPER_TAG, "S126 Table 02 data: " + table02.toDebugString());
                // Built only after a successful save. If the save throws one of the two caught
                // database exceptions, s12Data stays null and the view receives the storage error.
                s12Data = table01.toTlvString() + table02.toTlvString();
                LogHelper.logDebug("Return data:\n", s12Data, HELPER_TAG);
            } catch (SQLException e) {
                Logger2.logException(HELPER_TAG, e);
            } catch (DBNotInitialisedException e) {
                Logger2.logException(HELPER_TAG, e);
            }
        }

        if (viewRef == null || viewRef.get() == null) {
            Logger2.logDebug(TAG, "View Reference is null!");
            return;
        }

        // An empty or null result is reported as a storage failure rather than as a completion.
        if (!StringPadUtils.isEmpty(s12Data)) {
            LogHelper.logDebug("Registration Finished\nReturn Data: ", s12Data, TAG);
            viewRef.get().onRegistrationCompleted(s12Data);
        } else {
            viewRef.get().onRegistrationError("Failed to store card data!");
        }
    }
    // end region

    // region Device IP
    private void getDeviceIp() {
        // A single-thread executor runs the IP lookup. A separate thread waits for the result, so
        // the thread that called loadRegistrationPage is not blocked for up to 3000 ms.
        ExecutorService executor = Executors.newFixedThreadPool(1);

        PublicIpCallable ipCallable = new PublicIpCallable();
        FutureTask ipTask = new FutureTask(ipCallable);
        executor.execute(ipTask);


        // The 3000 passed here is the wait limit in milliseconds used by onDeviceIpResult.
        new Thread(() -> onDeviceIpResult(ipTask, 3000, executor)).start();
    }

    private void onDeviceIpResult(FutureTask ipTask, int timeOut, ExecutorService executorService) {
        try {
            String ipResult = (String) ipTask.get(timeOut,
                    TimeUnit.MILLISECONDS);
            Logger2.logDebug(TAG, "_publicIp: " + ipResult);
            // This value later goes into table02 through buildGeoData when the card is saved.
            helper.cachedToken = ipResult;
            executorService.shutdown();

        } catch (InterruptedException | ExecutionException e) {
            if (helper == null) {
                viewRef.get().onRegistrationError("Failed get device IP");
            } else {
                helper.cachedToken = "0.0.0.0";
            }
            executorService.shutdown();
        } catch (TimeoutException e) {
            if (helper == null) {
                viewRef.get().onRegistrationError("Failed get device IP");
            } else {
                helper.cachedToken = "0.0.0.0";
            }
            executorService.shutdown();
        } finally{
            Logger2.logDebug(TAG, "calling registration");
            // The finally block sends the registration request after every outcome, so a failed
            // lookup still leads to registration, using the fallback IP. The send starts from this
            // background thread.
            doSendRegistrationRequest();
        }
    }
    // endregion

    private void doSendRegistrationRequest() {
        // Routes the result of sending the registration request to the view's request callbacks.
        // The server's encrypted reply is handled separately, by onReceiveRegistrationResponseJwe.
        sendRegistrationRequest(new StatusCallback<String, String>() {
            @Override
            public void success(String response) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onRegistrationRequestSuccess(response);
                }
            }

            @Override
            public void failure(String errorCode) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onRegistrationRequestFailure(errorCode);
                }
            }
        });
    }

    /**
     * The message is only logged. The view is always given the fixed code "9978" rather than the
     * response details.
     */
    private void onError(String message) {
        if (viewRef == null || viewRef.get() == null) {
            Logger2.logDebug(TAG, "View reference was null");
            return;
        }
        LogHelper.logDebug("onError called: ", message, TAG);
        viewRef.get().onRegistrationError("9978");
    }

    /**
     * Callbacks this fragment calls on its view. Each call is made only while the weak reference
     * still holds the view; the same onRegistrationError receives both fixed codes and plain-text
     * messages.
     */
    public interface RegistrationView {
        void onProcessError(String errorCode);
        void onRegistrationResponseNotFound();
        void onRegistrationRequestSuccess(String response);
        void onRegistrationRequestFailure(String errorCode);
        void doPinFlow(String provisioningPublicKey, String rsaPublicKey, String serverRandom);
        void onRegistrationPinRequestSuccess(String response);
        void onRegistrationPinRequestFailure(String errorCode);
        void onRegistrationCompleted(String data);
        void onRegistrationError(String errorCode);
    }
}
