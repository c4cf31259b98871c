/*
 * Tops up a card's keys: expired tokens are purged from the local DB, the DB reports how many keys
 * are still to download, and either a HistoryLoadTask is posted to the main thread or the task
 * manager is asked for that many. Built with a card, run handles that card with its own callback;
 * built without one, it handles every stored card, each with a logging ReplenishCallback.
 */
package com.quamera.nofsdk.card;

import android.os.Handler;
import android.os.Looper;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.zalnovex.netspay.task.TaskManager;

import app.history3.HistoryLoadTask;

import java.sql.SQLException;
import java.util.ArrayList;

public final class KeyReplenisher implements HousekeepTask {
    public static final int NO_KEYS = 0;
    public StatusCallback callback;
    public CardData card;

    /**
     * Leaves card and callback null, so run covers all stored cards.
     */
    public KeyReplenisher() {
        this(null, null);
    }

    public KeyReplenisher(CardData cardData, StatusCallback<String, String> statusCallback) {
        this.card = cardData;
        this.callback = statusCallback;
    }

    public static void notifySuccess(StatusCallback statusCallback) {
        statusCallback.success("Success");
    }

    /**
     * A null card returns without calling the callback.
     */
    public static void replenish(CardData cardData, StatusCallback statusCallback) {
        if (cardData != null) {
            try {
                // A failed purge is ignored so the count below still runs.
                DB.getInstance().purgeExpiredToken(cardData.getIssuerID(), cardData.getCardID(), cardData.getTokenID(), cardData.getTtlMins());
            } catch (DBNotInitialisedException | SQLException e) {
            }
            int keysToDownload;
            try {
                keysToDownload = DB.getInstance().getNumberOfKeysToDownload(cardData.getIssuerID(), cardData.getCardID(), cardData.getTokenID());
            } catch (DBNotInitialisedException e) {
                // An uninitialised DB counts as no keys, which takes the main-thread path below.
                keysToDownload = 0;
            }
            Logger2.logDebug("com.quamera.nofsdk.o.b1", "Number of keys to download " + keysToDownload);
            if (keysToDownload == 0) {
                // Nothing to download: report success on the main thread
                new Handler(Looper.getMainLooper()).post(new HistoryLoadTask(statusCallback, 1));
            } else {
                // Requests exactly keysToDownload keys for this card, issuer and token.
                TaskManager.getInstance().nofReplenishKeys(cardData.getCardID(), cardData.getIssuerID(), cardData.getTokenID(), keysToDownload, statusCallback);
            }
        }
    }

    @Override
    public void run() {
        CardData cardData = this.card;
        if (cardData == null) {
            // No specific card given: replenish keys for every stored card
            ArrayList<CardData> cards = null;
            try {
                cards = DB.getInstance().getAllCards();
            } catch (DBNotInitialisedException | SQLException e) {
            }
            // A null list, as after a DB error, or an empty one does nothing.
            if (cards != null && !cards.isEmpty()) {
                for (int i = 0; i < cards.size(); i++) {
                    replenish(cards.get(i), new ReplenishCallback());
                }
                return;
            }
            return;
        }
        replenish(cardData, this.callback);
    }
}
