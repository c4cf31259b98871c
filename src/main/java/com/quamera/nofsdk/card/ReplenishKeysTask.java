/*
 * Requests a fresh batch of NOF card tokens from the host and stores them locally. doInBackground
 * builds a MAPNofReplenishKeyRequest from the stored card, attaches a 16-byte DEK encrypted for
 * the server plus its check value, and sends it; the DEK's DESede form is kept in the desKey field
 * for the second phase. onPostExecute receives that response and, on code 00, re-encrypts each
 * returned TLV from the session key to the local DEK1 and DEK2 keys, saves TokenData rows,
 * rewrites the card's TLV lists and reports success through the StatusCallback. Every other
 * outcome reports failure through the same callback.
 */
package com.quamera.nofsdk.card;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.nets.hcesdk.model.NofCard;
import com.zalnovex.nets.hcesdk.model.NotificationRequest;
import com.zalnovex.nets.hcesdk.model.ReplenishKeyResponse;
import com.zalnovex.nets.hcesdk.model.Token;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.host.message.MAPNofReplenishKeyRequest;
import com.zalnovex.netspay.host.message.MAPNofReplenishKeyResponse;
import com.zalnovex.netspay.task.SecureMessageAsyncTask;
import com.quamera.nofsdk.request.NofService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKey;

/**
 * Calls SSP RepenishKey doInBackground. If status OK stores replenished data else fails.
 */
public final class ReplenishKeysTask extends SecureMessageAsyncTask {

    /**
     * Request inputs set once by the constructor; tokenCount must be above zero or no request is
     * sent at all.
     */
    public String issuerId;
    public String cardId;
    public String tokenId;
    public int tokenCount;
    /** 
     * Array holding DEK bytes.
     */
    public byte[] dek = null;
    /** 
     * SKB protected DESede key built from the DEK.
     */
    public SecretKey desKey = null;
    
    /**
     * callback status callback.
     */
    public StatusCallback callback;

    
    /**
     * Initialize members.
     * 
     * @param issuerId id of issuer to match
     * @param cardId card id to match
     * @param tokenId token id to match
     * @param tokenCount number of tokens to replenish
     * @param callback callback for setting status
     */
    public ReplenishKeysTask(String issuerId, String cardId, String tokenId,
            int tokenCount, StatusCallback callback) {
        this.issuerId = issuerId;
        this.cardId = cardId;
        this.tokenId = tokenId;
        this.tokenCount = tokenCount;
        this.callback = callback;
    }

    /**
     * Returns the host response, or null when tokenCount is zero or negative or when any step
     * throws; onPostExecute treats null as SDK_ERROR.
     */
    @Override
    public final Object doInBackground(Object... params) {
        try {
            NetspayService netspayService = NetspayService.getInstance();

            Logger2.logDebug(LOGTAG, "IN NOF ReplenishKeysTask for "+cardId+" - "+issuerId+" - "+tokenId);

            // The card must already exist in the card service, since its AID, MID, MUID and UUID
            // are copied into the request.
            NofCard nofCard = netspayService.getCardService().getNofCard(cardId);
          
            MAPNofReplenishKeyRequest req = new MAPNofReplenishKeyRequest();

            req.setAid(nofCard.getAid());
            req.setDeviceInfo(HexUtil.getDeviceModel());

            req.setInstanceID(netspayService.get("KEY_INSTANCE_ID"));
            
            req.setNumTokenData(tokenCount);

            req.setNofCardID(cardId);
            req.setMid(nofCard.getMid());
            req.setMuid(nofCard.getMuid());
            req.setUuid(nofCard.getUuid());

            // generate DEK
            dek = Arrays.copyOf(netspayService.getSecureServiceProvider().getDek(), 16);
            // calculate wrapped key for server to decrypt request
            
            try {
                // convert byte[] dek - to SecretKey instead
                desKey = netspayService.getSecureServiceProvider().getSKBProtectedDESede(dek);
            } catch (Exception e) {
                // Only logged: desKey then stays null and is passed as is to getKcvOfDek here and
                // to DekStore in onPostExecute.
                Logger2.logException(LOGTAG, e);
            }

            // The DEK is hex-encoded before RSA encryption; Arrays.copyOf above fixes it at 16
            // bytes, truncating a longer value or zero-padding a shorter one.
            req.setEncryptedDEK(CryptoUtils.rsaEncrypt(netspayService
                    .getMapPublicKey().getId(), HexUtils.bytesToHex(dek)));
            // The KCV is computed from the DESede key, not the raw bytes, so it depends on the
            // conversion above having worked.
            req.setKcv(netspayService.getSecureServiceProvider().getKcvOfDek(desKey));

            // kid required to identify key used for encryption
            req.setMapPubKeyId(netspayService.getMapPublicKey().getId());
            
            Token trqToken = new Token();
            trqToken.setCardID(cardId);
            trqToken.setIssuerID(issuerId);
            trqToken.setTokenID(tokenId);
            
            // With no tokens requested nothing is sent and the method falls through to return
            // null.
            if(tokenCount > 0){
                return sendSecureMessaging(req, MAPNofReplenishKeyResponse.class);
            }    
            
        } catch (Exception e) {
            // Any exception, including a card the service cannot find, ends in a null result.
            Logger2.logException(LOGTAG, e);
        }
        return null;
    }

    /**
     * Dispatches on the response code: a null result or missing code gives SDK_ERROR, 00 stores
     * the tokens, 21 gives max atc reached, and any other code goes to updateRespCode96 and to the
     * callback.
     */
    @Override
    public final void onPostExecute(Object result) {

        Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("onPostExecute IN NOF ReplenishKeysTask for ").append(cardId).append(" - ").append(issuerId).append(" - ").append(tokenId).toString());
        
        if (result == null) {
            Logger2.logDebug(LOGTAG, "no replenish response");
            if (callback != null) {
                callback.failure("SDK_ERROR");
            }
        } else {
            try {
                com.google.gson.Gson encoder = new com.google.gson.Gson();
                // The cast relies on doInBackground having returned the response type passed to
                // sendSecureMessaging.
                MAPNofReplenishKeyResponse replenishKeyResponse = (MAPNofReplenishKeyResponse) result;
                Logger2.logDebug(LOGTAG,
                        "Response for replenish key : "
                                + encoder.toJson(replenishKeyResponse));
                NetspayService netspayService = NetspayService.getInstance();

                // A response without a code fails with SDK_ERROR, the same as no response at all.
                if (replenishKeyResponse
                        .getRespCode() == null) {
                    Logger2.logError(LOGTAG, "no response code in replenish key response");
                    if (callback != null) {
                        callback.failure("SDK_ERROR");
                    }
                } else if (replenishKeyResponse
                        .getRespCode().equalsIgnoreCase("00")) {
                    NotificationRequest notification = new NotificationRequest("replenishKeyNotifyRequest");
                    notification.addParameter("issuerID", issuerId);
                    notification.addParameter("tokenID", replenishKeyResponse.getTokenId());
                    notification.addParameter("statusCode", "00");
                    notification.addParameter("error", "");
                    notification.addParameter("cardID", replenishKeyResponse.getNofCardID());
                    notification.addParameter("uid", replenishKeyResponse.getNofCardID());
                    notification.addParameter("tokenID", "0");

                    // replenishKeyStatus is the value handed to callback.success; its token list
                    // is filled only after the loop below.
                    ReplenishKeyResponse replenishKeyStatus = new ReplenishKeyResponse();
                    replenishKeyStatus.setRespCode(replenishKeyResponse
                            .getRespCode());
                    replenishKeyStatus.setIssuerID(issuerId);
                    replenishKeyStatus.setCardID(replenishKeyResponse.getNofCardID());
                    replenishKeyStatus.setTokenID(replenishKeyResponse.getTokenId());
                    
                    List<String> wbkEncryptedTlv = null; 
                    List<String> tokenDataEncryptedTlv = null;  
                    ArrayList<Token> tokens = new ArrayList<Token>();
                    
                    // This first attempt to load DEK2 swallows its errors; the same load is
                    // retried below, where errors reach the outer catch clauses and fail the
                    // callback with an empty message.
                    if(KeyCache.get("DEK2") == null){
                        try {
                            SecurityManager.loadDekIntoCache("DEK2", KeyCache.LOCK);
                        } catch (SecureServiceProviderNotInitializedException e) {
                            Logger2.logException("RKT0001", e);;
                        } catch (SQLException e) {
                            Logger2.logException("RKT0002", e);;
                        } catch (DBNotInitialisedException e) {
                            Logger2.logException("RKT0003", e);;
                        }
                    }

                    // The card named in the response, not the cardId field, is the one read and
                    // later updated.
                    NOFCardData nofCardData = DB.getInstance().getNOFCard(replenishKeyResponse.getNofCardID());

                    Logger2.logDebug(LOGTAG, "NofCardData:" + nofCardData.toDebugString());
              
                    // tmpDekStore holds the session DESede key from doInBackground so
                    // reencryptWithKey can move each returned TLV from that key to DEK1 or DEK2.
                    DekStore tmpDekStore = new DekStore();
                    tmpDekStore.storeKey(desKey, netspayService.getSecureServiceProvider());

                    // DEK1 and DEK2 must both be in KeyCache before any decrypt, encrypt or
                    // re-encrypt below.
                    if(KeyCache.get("DEK1") == null){
                        SecurityManager.loadDekIntoCache("DEK1", KeyCache.LOCK);
                    }
                    
                    if(KeyCache.get("DEK2") == null){
                        SecurityManager.loadDekIntoCache("DEK2", KeyCache.LOCK);
                    }
                    
                    // current encrypted TLV lists of the card
                    wbkEncryptedTlv = nofCardData.getWbkEncryptedTlv();
                    tokenDataEncryptedTlv = nofCardData.getTokenDataEncryptedTlv();
                    
                    String encryptedTlv = "";
                    
                    // With no list on the card both lists start empty, so neither trimming nor
                    // rebuilding runs.
                    if(wbkEncryptedTlv == null){
                        wbkEncryptedTlv = new ArrayList<String>(); 
                        tokenDataEncryptedTlv = new ArrayList<String>();
                    } else {
                        
                        Logger2.logDebug(LOGTAG, "Size of new token:"+replenishKeyResponse.getTokenData().size()+
                                         " current wbkEncryptedTlv:"+wbkEncryptedTlv.size());
                        
                        
                        // RESET_WBK_TLV reads 0 until the rebuild branch below succeeds once;
                        // after that each run trims instead of rebuilding.
                        if(PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext()).getInt("RESET_WBK_TLV", 0) != 0){
                        
                            Logger2.logDebug(LOGTAG, "Replace-Tlv");                        
                            
                            int numTokenPerDownload = 10;
                            
                            // Trims the oldest entries so that, once the new tokens are appended,
                            // the list holds 10. Example: 10 stored and 4 returned gives loop = 10
                            // - (10 - 4) = 4; four are removed, six remain, four are appended, ten
                            // in total. With 3 stored and 4 returned loop is 3 - 6 = -3 and
                            // nothing is removed.
                            int loop = wbkEncryptedTlv.size()-(numTokenPerDownload - replenishKeyResponse.getTokenData().size());
                            
                            Logger2.logDebug(LOGTAG, "Loop "+loop);
                                                 
                            if(loop > 0){
                                for(int t = 0;t < loop; t++){
                                    wbkEncryptedTlv.remove(0);
                                }
                            }  
                            
                        }else{ 
                            
                            Logger2.logDebug(LOGTAG, "Reinit wbkEncryptedTlv");
                                         
                            // Rebuilds the list from every stored TokenData row by decrypting each
                            // TLV with DEK2 and re-encrypting it with DEK1, then sets the flag so
                            // later runs take the trimming path.
                            wbkEncryptedTlv = new ArrayList<String>();                            
                            // DB -> wbkEncryptedTlv
                            try {
                                int i = 0;     
                                
                                for(TokenData td : DB.getInstance().getAllTokenData()){
                                    i++;
                                    String plain1 = SecurityManager.decryptWithKeyName("DEK2", td.getEncryptedTLVs());
                                    String encryptTlv = SecurityManager.encryptWithKeyName("DEK1",plain1);
                                    wbkEncryptedTlv.add(encryptTlv);
                                 }
                                
                                Logger2.logDebug(LOGTAG, "Reinit wbkEncryptedTlv added "+i);                            
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(NofService.getAppContext()).edit();
                                editor.putInt("RESET_WBK_TLV", 1);
                                editor.apply();
                            } catch (Exception e2){
                                // a failure keeps the card's current list
                                Logger2.logException(LOGTAG, e2);
                                wbkEncryptedTlv = nofCardData.getWbkEncryptedTlv();
                            }
                        } 
                       
                        Logger2.logDebug(LOGTAG, "after removed WbkEncryptedTlv:"+wbkEncryptedTlv.size());
                        
                    }
                    
                    
                    // Also covers a card whose WBK list exists but whose token-data list is null.
                    if(tokenDataEncryptedTlv == null){
                        tokenDataEncryptedTlv = new ArrayList<String>(); 
                    } 
                        
                    String wbkEncrTlv = "";
                    String encrSpeKey = "";
                    
                    int i = 0;
                    // Each returned token is re-encrypted twice: to DEK2 for its own TokenData row
                    // and to DEK1 for both card lists, which receive the same string.
                    for (com.zalnovex.netspay.host.message.MAPTokenData token : replenishKeyResponse.getTokenData()) {
                        
                        Token t = new Token();
                        t.setCardID(replenishKeyStatus.getCardID());
                        t.setIssuerID(issuerId);
                        
                        // encrSpeKey, the DEK2 form, goes only into this token's Token and
                        // TokenData row.
                        encrSpeKey = SecurityManager.reencryptWithKey(tmpDekStore, "DEK2", token.getEncryptedTLV());
                        
                        t.setEncryptedTLV(encrSpeKey);
                        t.setTlvSigm(token.getTlvSign());
                        
                        //create encrypted-tlv for tokenDataEncryptedTlv & wbkEncryptedTlv       
                        wbkEncrTlv = SecurityManager.reencryptWithKey(tmpDekStore, "DEK1", token.getEncryptedTLV());
                        
                        wbkEncryptedTlv.add(wbkEncrTlv);
                        tokenDataEncryptedTlv.add(wbkEncrTlv);                        

                        //keeping first re-encrypted tlv
                        if(i == 0){
                            encryptedTlv = wbkEncrTlv;
                        } 
                        
                        // Token ids restart at 0 for each batch, following the loop index: 0, 1, 2
                        // and so on.
                        t.setTokenID(String.valueOf(i));

                        tokens.add(t);
                        
                        try{
                            TokenData tokenData = new TokenData(t);
                            
                            // Salt is rotated before saving, and the row is written only when
                            // getEncryptedTLVs is still non-null afterwards.
                            SecurityManager.rotateTokenSalt(tokenData);
                            
                            Logger2.logDebug(LOGTAG, "replenish token data : " + tokenData.toString());
        
                            if (tokenData.getEncryptedTLVs() != null) {
                                
                                Logger2.logDebug(LOGTAG, "Create TokenData!");
                                Logger2.logDebug(LOGTAG, "TokenData:" + tokenData.toString());
                                       
                                DB.getInstance().createToken(tokenData);
                            }
                        } catch (SQLException e) {
                            // A database error skips only this row; the token stays in tokens and
                            // in both TLV lists.
                            Logger2.logError(LOGTAG, e.toString());
                        } catch (DBNotInitialisedException e) {
                            Logger2.logError(LOGTAG, e.toString());
                        }
                        
                        
                        i++;
                    }                    
                    Logger2.logDebug(LOGTAG, "After Loop size WbkEncryptedTlv:"+wbkEncryptedTlv.size());
                    
                    // Resets the card to token 0 with a transaction counter of 0 out of a maximum
                    // of 1.
                    nofCardData.setTokenID("0");
                    nofCardData.setSdkTxnCounter(0);
                    nofCardData.setSdkMaxCounter(1);
                    
                    // Both lists replace the card's stored ones, and the whole record is persisted
                    // by updateNOFCardData below.
                    nofCardData.setWbkEncryptedTlv(wbkEncryptedTlv);
                    nofCardData.setTokenDataEncryptedTlv(tokenDataEncryptedTlv);
                    // The card's active TLV switches to the first new token only when the batch
                    // size equals the card's tokens per download; otherwise the previous value
                    // stays.
                    if(replenishKeyResponse.getTokenData().size() == nofCardData.getNumberOfTokenPerDownload()){    
                        Logger2.logDebug(LOGTAG, "setEncryptedTLVs : "+encryptedTlv);
                        nofCardData.setEncryptedTLVs(encryptedTlv);
                    }
                    
                    Logger2.logDebug(LOGTAG, "NOF CARD:" + nofCardData.toDebugString());
                    
                    DB.getInstance().updateNOFCardData(nofCardData);
                    
                    Logger2.logDebug(LOGTAG, "NOF CARD Updated!");
                    
                    replenishKeyStatus.setTokenData(tokens);

                    if (callback == null) {
                        Logger2.logError(LOGTAG, "status call back is null");
                    }
                    if (callback != null) {
                        callback.success(replenishKeyStatus);
                    }
                    // Returning here skips the desKey clearing at the end of the method.
                    return;
                } else if (replenishKeyResponse.getRespCode().equalsIgnoreCase(
                        "21")) {
                    
                    
                    // These checks only choose which message is logged; in every case the callback
                    // then gets max atc reached.
                    if(HceSdkManager.getInstance() == null){
                        Logger2.logError(LOGTAG,"Null hceapiservice, cannat send boradcast of max atc reached");
                    }else if(HceSdkManager.getInstance().getSessionManager() == null){
                        Logger2.logError(LOGTAG,"Null IntentService instance, cannat send boradcast of max atc reached");                    
                    }else{
                        Logger2.logError(LOGTAG, "Calling max ATC reached intent service..");    
                    }
                    
                    if (callback != null) {
                        callback.failure("max atc reached");
                    }
                    return;
                } else {
                    Logger2.logError(LOGTAG,
                            "Error code for replenish key response "
                                    + replenishKeyResponse.getRespCode());
                    // updateRespCode96 receives every code other than 00 and 21, before the
                    // callback sees it.
                    updateRespCode96(replenishKeyResponse.getRespCode());
                    if (callback != null) {
                        callback.failure(replenishKeyResponse.getRespCode());
                    }
                }

            } catch (ServiceNotInitializedException e) {
                // Each of these handlers reports failure with an empty message, unlike the
                // SDK_ERROR used for a missing response.
                Logger2.logError(LOGTAG, "ServiceNotInitializedException");
                if (callback != null) {
                    callback.failure("");
                }
            } catch (SecureServiceProviderNotInitializedException e) {
                Logger2.logError(LOGTAG,
                        "SecureServiceProviderNotInitializedException");
                if (callback != null) {
                    callback.failure("");
                }
            } catch (SQLException e) {
                Logger2.logError(LOGTAG, "SQLException");
                if (callback != null) {
                    callback.failure("");
                }
            } catch (DBNotInitialisedException e) {
                Logger2.logError(LOGTAG, "DBNotInitialisedException");
                if (callback != null) {
                    callback.failure("");
                }
            }
        }
        // Drops the reference to the session key; reached after the null, missing-code and
        // other-code paths and the catch clauses, but not after the 00 and 21 returns.
        if(desKey != null)
            desKey = null;
    }
}
