/*
 * Turns push message data maps into notification objects and applies lifecycle and sales
 * notifications to the local card database. receive picks a notification class from the
 * "messageType" value and copies the matching keys into it. Callers then hand a
 * LifeCycleNotification to lifecycleNotification, or a SalesNotification to salesNotification.
 * Both handlers go through DB.getInstance() and report outcomes through a StatusCallback;
 * lifecycleNotification checks it for null, while salesNotification needs it non-null on its
 * success path.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.model.CardAction;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.nets.hcesdk.orm.database.NofTransactionData;
import com.zalnovex.netspay.notification.LifeCycleNotification;
import com.zalnovex.netspay.notification.NOFSalesNotification;
import com.zalnovex.netspay.notification.ReplenishKeyNotification;
import com.zalnovex.netspay.notification.SalesNotification;
import com.zalnovex.netspay.notification.UpdateCardNotification;

import json.JsonEncoder;

import java.sql.SQLException;
import java.util.Map;

public abstract class PushNotification {

    /**
     * Class.toString prefixes the name with "class ", so the tag reads "class
     * com.quamera.nofsdk.card.PushNotification".
     */
    public static final String LOGTAG = PushNotification.class.toString();

    /**
     * Returns null for a null or empty map, a missing or empty messageType, or an unrecognized
     * type. Keys absent from the map reach the setters as null.
     */
    public static PushNotification receive(Map<String, String> data) {
        if (data != null) {
            JsonEncoder json = new JsonEncoder();
            // The map is JSON-encoded for the debug log before the emptiness check, so empty maps
            // are logged too; only a null map skips logging entirely.
            Logger2.logDebug(LOGTAG, TextBuilder.createBuilder("received : ").append(json.toJson(data)).toString());

            if (!data.isEmpty()) {
                // The type match is exact and case-sensitive, so "LifecycleNotify" falls through
                // to the unknown-type branch.
                String messageType = data.get("messageType");
                if (messageType != null && !messageType.isEmpty()) {

                    if (messageType.equals("lifecycleNotify")) {
                        LifeCycleNotification lifeCycleNotification = new LifeCycleNotification();
                        lifeCycleNotification.setMessageType(messageType);
                        lifeCycleNotification.setVersion(data.get("version"));
                        lifeCycleNotification.setCardID(data.get("cardID"));
                        lifeCycleNotification.setIssuerID(data.get("issuerID"));
                        lifeCycleNotification.setTokenID(data.get("tokenID"));
                        // Only the lifecycle type carries "action", which lifecycleNotification
                        // later matches against CardAction names.
                        lifeCycleNotification.setAction(data.get("action"));
                        return lifeCycleNotification;

                    } else if (messageType.equals("replenishKeyNotify")) {
                        // Replenish-key and update-card messages carry only the common fields:
                        // type, version, and the card, issuer and token IDs.
                        ReplenishKeyNotification replenishKeyNotification = new ReplenishKeyNotification();
                        replenishKeyNotification.setMessageType(messageType);
                        replenishKeyNotification.setVersion(data.get("version"));
                        replenishKeyNotification.setCardID(data.get("cardID"));
                        replenishKeyNotification.setIssuerID(data.get("issuerID"));
                        replenishKeyNotification.setTokenID(data.get("tokenID"));
                        return replenishKeyNotification;

                    } else if (messageType.equals("salesNotify")
                            || messageType.equals("reversalNotify")) {
                        // Sales and reversal messages share one class; the received messageType is
                        // stored so that the two remain distinguishable.
                        SalesNotification salesNotification = new SalesNotification();

                        salesNotification.setMessageType(messageType);
                        salesNotification.setVersion(data.get("version"));
                        salesNotification.setCardID(data.get("cardID"));
                        salesNotification.setIssuerID(data.get("issuerID"));
                        salesNotification.setTokenID(data.get("tokenID"));
                        salesNotification.setAmount(data.get("amount"));
                        salesNotification.setTransDate(data.get("transDate"));
                        salesNotification.setTransTime(data.get("transTime"));
                        salesNotification.setCardAcceptorName(data.get("cardAcceptorName"));
                        salesNotification.setCardAcceptorLocation(data.get("cardAcceptorLocation"));
                        salesNotification.setStatus(data.get("status"));
                        salesNotification.setATC(data.get("atc"));
                        salesNotification.setApprovalCode(data.get("approvalCode"));
                        salesNotification.setStan(data.get("stan"));
                        // Map keys differ from setter names here: "terminalId" feeds
                        // setTerminalID, "respCode" feeds setResponseCode and "atc" feeds setATC.
                        salesNotification.setTerminalID(data.get("terminalId"));
                        salesNotification.setResponseCode(data.get("respCode"));

                        Logger2.logDebug(LOGTAG, "return SalesNotification");
                        return salesNotification;

                    } else if (messageType.equals("nofSalesNotify")
                            || messageType.equals("nofReversalNotify")) {
                        // Fills the same fields from the same keys as the branch above but builds
                        // an NOFSalesNotification, which salesNotification handles through its NOF
                        // save and update calls.
                        NOFSalesNotification salesNotification = new NOFSalesNotification();

                        salesNotification.setMessageType(messageType);
                        salesNotification.setVersion(data.get("version"));
                        salesNotification.setCardID(data.get("cardID"));
                        salesNotification.setIssuerID(data.get("issuerID"));
                        salesNotification.setTokenID(data.get("tokenID"));
                        salesNotification.setAmount(data.get("amount"));
                        salesNotification.setTransDate(data.get("transDate"));
                        salesNotification.setTransTime(data.get("transTime"));
                        salesNotification.setCardAcceptorName(data.get("cardAcceptorName"));
                        salesNotification.setCardAcceptorLocation(data.get("cardAcceptorLocation"));
                        salesNotification.setStatus(data.get("status"));
                        salesNotification.setATC(data.get("atc"));
                        salesNotification.setApprovalCode(data.get("approvalCode"));
                        salesNotification.setStan(data.get("stan"));
                        salesNotification.setTerminalID(data.get("terminalId"));
                        salesNotification.setResponseCode(data.get("respCode"));

                        Logger2.logDebug(LOGTAG, "return SalesNotification");
                        return salesNotification;

                    } else if (messageType.equals("updateCardNotify")) {
                        UpdateCardNotification updateCardNotification = new UpdateCardNotification();

                        updateCardNotification.setMessageType(messageType);
                        updateCardNotification.setVersion(data.get("version"));
                        updateCardNotification.setCardID(data.get("cardID"));
                        updateCardNotification.setIssuerID(data.get("issuerID"));
                        updateCardNotification.setTokenID(data.get("tokenID"));

                        return updateCardNotification;
                    } else {
                        // Unknown types are logged as errors and return null at once; the
                        // empty-map and empty-type cases instead fall through to the final return.
                        Logger2.logError(LOGTAG, "UNKNOWN message type! " + messageType);
                        return null;
                    }
                } else {
                    Logger2.logDebug(LOGTAG, "seems like message type is empty!!!");
                }
            } else {
                Logger2.logDebug(LOGTAG, "seems like data map is empty!!!");
            }
        }

        return null;
    }

    /**
     * Does nothing unless the notification, cardID, issuerID, tokenID and action are all non-null
     * and action names resume, delete or suspend; no callback is made in those cases, or when no
     * stored card matches.
     */
    public static void lifecycleNotification(LifeCycleNotification lifeCycleNotification, StatusCallback callback) {
        if (lifeCycleNotification != null) {
            try {
                String cardID = lifeCycleNotification.getCardID();
                String issuerID = lifeCycleNotification.getIssuerID();
                String tokenID = lifeCycleNotification.getTokenID();
                String action = lifeCycleNotification.getAction();

                if (cardID != null && issuerID != null && tokenID != null && action != null) {
                    if (action.equals(CardAction.resume.toString()) || action.equals(CardAction.delete.toString()) || action.equals(CardAction.suspend.toString())) {

                        // The lookup uses issuer, card and token IDs, while a delete passes only
                        // the issuer and card IDs to deleteAllCard.
                        CardData cardData = DB.getInstance().getCard(issuerID, cardID, tokenID);
                        if (cardData != null) {
                            if (action.equals(CardAction.delete.toString())) {
                                DB.getInstance().deleteAllCard(issuerID, cardID);
                                if (callback != null) {
                                    callback.success("deleted");
                                }

                            } else {
                                if (action.equals(CardAction.resume.toString())) {
                                    // Resume maps to the state "active" and suspend to
                                    // "suspended"; the new state is saved and then passed to
                                    // callback.success.
                                    cardData.setCardState("active");
                                } else if (action.equals(CardAction.suspend.toString())) {
                                    cardData.setCardState("suspended");
                                }

                                DB.getInstance().updateCardData(cardData);
                                if (callback != null) {
                                    callback.success(cardData.getCardState());
                                }
                            }
                        }
                    }
                }

            } catch (DBNotInitialisedException e) {
                // Database errors are logged and reported as a failure with an empty string;
                // exceptions of other types leave the method.
                Log.e(LOGTAG, e.toString());
                if (callback != null) {
                    callback.failure("");
                }

            } catch (SQLException e) {
                Log.e(LOGTAG, e.toString());
                if (callback != null) {
                    callback.failure("");
                }
            }
        }
    }

    /**
     * Nothing happens for a null notification; otherwise the database result decides between
     * success with the notification and failure with "SDK_ERROR".
     */
    public static void salesNotification(SalesNotification salesNotification, StatusCallback<SalesNotification, String> callback) {
        Logger2.logDebug(LOGTAG, "salesNotification(SalesNotification notification, StatusCallback<SalesNotification, String> callback)");
        if (salesNotification != null) {
            try {
                boolean updateOk = false;
                // isInstance matches NOFSalesNotification and any subclass of it, so those take
                // the NOF path; every other SalesNotification goes through
                // updateSalesNotification.
                if (NOFSalesNotification.class.isInstance(salesNotification)) {
                    try {
                        // The transaction row is saved first. Any error while saving is logged and
                        // otherwise ignored so that the status update below still runs.
                        NofTransactionData nofTransactionData = new NofTransactionData((NOFSalesNotification) salesNotification);
                        DB.getInstance().saveNOFTransactionData(nofTransactionData);
                    } catch (Throwable t) {
                        Log.e(LOGTAG, "saveNOFTransactionData failed", t);
                    }
                    updateOk = DB.getInstance().updateNOFSalesNotification((NOFSalesNotification) salesNotification);
                    // NOF notifications are treated as successful even when no row was updated
                    if (!updateOk) {
                        updateOk = true;
                    }
                } else {
                    // For plain sales notifications, the boolean from updateSalesNotification
                    // alone decides success or failure.
                    updateOk = DB.getInstance().updateSalesNotification(salesNotification);
                }

                if (updateOk) {
                    Logger2.logDebug(LOGTAG, "update ok. Going to call success");
                    // On this path callback must be non-null: a null one raises
                    // NullPointerException, which the catch below only logs.
                    callback.success(salesNotification);
                } else {
                    Logger2.logDebug(LOGTAG, "update NOT ok. Going to call failure");
                    callback.failure("SDK_ERROR");
                }
            } catch (Exception e) {
                // Any exception, including one thrown from callback.success, is logged and turned
                // into failure("SDK_ERROR") when a callback exists.
                Logger2.logErrorWithCause(LOGTAG, "salesNotification update DB", e);
                if (callback != null) {
                    callback.failure("SDK_ERROR");
                }
            }
        }
    }
}
