/*
 * Drives registration of a NOF card in stages. invoke requires an initialized NofService, shows
 * the progress screen and runs the security checks with a PreRegistrationCheck listener. That
 * listener posts ValidateAndStartTask, which calls validateParams and then startRegistration,
 * reaching these private methods through the static wrappers. startRegistration deletes the first
 * stored NOF card and its tokens, then sends a PendingIntent to the web view activity. The outcome
 * arrives through onResult, which delivers at most one success or failure per run. inProgress,
 * callbackInvoked and the registration instance held by NofService are shared between these
 * stages, and sendBroadcastScanComplete closes the progress screen.
 */
package com.quamera.nofsdk.request;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.PreCheckListener;
import com.quamera.nofsdk.card.StringHelper;
import com.quamera.nofsdk.card.SecurityChecker;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

public class Registration extends SyncBase implements RequestInterface<String> {
    private static final String LOG_TAG = "com.quamera.nofsdk.request.Registration";
    /**
     * Set when startRegistration begins and cleared by onResult or a database failure; while set,
     * further startRegistration calls return at once.
     */
    public AtomicBoolean inProgress = new AtomicBoolean(false);
    public StatusCallback<String, String> callback;
    /**
     * Reset at each start and set by the first onResult delivery, so later results in the same run
     * are only logged.
     */
    public boolean callbackInvoked = false;
    public String nationality = null;
    public String idNumber = null;

    public Registration(String MID, String MUID) {
        // Each construction makes this object the service's current registration and overwrites
        // the stored MID and MUID.
        NofService.setRegistrationInstance(this);
        NofService.setMid(MID);
        NofService.setMuid(MUID);

        nationality = null;
        idNumber = null;
    }

    public Registration(String MID, String MUID, String NationalityCode, String IdNumber) {
        NofService.setRegistrationInstance(this);
        NofService.setMid(MID);
        NofService.setMuid(MUID);

        nationality = NationalityCode;
        idNumber = IdNumber;
    }

    /**
     * These static wrappers let the tasks in this package call private methods on a given
     * registration.
     */
    public static void finishScanAfterLaunch(Registration registration) {
        registration.sendScanCompleteFromLaunch();
    }

    public static void triggerScanComplete(Registration registration) {
        registration.sendBroadcastScanComplete();
    }

    public static void beginRegistration(Registration registration, StatusCallback callback)
            throws ServiceNotInitializedException {
        registration.startRegistration(callback);
    }

    public static boolean checkParams(Registration registration, StatusCallback callback) {
        return registration.validateParams(callback);
    }

    /**
     * Launch the WebView activity
     */
    private void launchRegistrationWebview() {

        Context context = NofService.getAppContext();
        String packageName = context.getPackageName();
        // The action is the app's package name plus ".action.nofregistration", and setPackage
        // keeps the intent inside this app.
        Intent intent = new Intent(StringHelper.combine(packageName, ".action.nofregistration"));
        intent.putExtra("ARGS.NATIONALITY_EXTRA", nationality);
        intent.putExtra("ARGS.ID_NUMBER_EXTRA", idNumber);
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        // FLAG_IMMUTABLE exists from API 23; earlier versions send with FLAG_CANCEL_CURRENT only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        // FLAG_CANCEL_CURRENT replaces any matching earlier pending intent, so the nationality and
        // ID extras are always the current ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 7091, intent, flags);

        try {
            pendingIntent.send();

            Handler h = new Handler(Looper.getMainLooper());
            // After a successful send, schedules an ActionRunnable for this registration with
            // argument 1 on the main looper, 700 ms later.
            h.postDelayed(new ActionRunnable(this, 1), 700);
        } catch (PendingIntent.CanceledException e) {
            // The intent could not be sent, so the global instance is cleared and failure "9999"
            // is reported through onResult.
            NofService.setRegistrationInstance(null);
            onResult(false, "9999");
        }
    }

    private void sendScanCompleteFromLaunch() {
        sendBroadcastScanComplete();
    }

    private void launchRegistrationStartProgress() {
        Context context = NofService.getAppContext();
        Logger2.logDebug(LOG_TAG, "Launch Progress");

        // The progress screen is skipped when isVGuardScanRun is set.
        if (!isVGuardScanRun) {
            Intent intent = new Intent(context, RegisterStartProgressActivity.class);
            // NEW_TASK is needed because the start comes from the application context; NO_HISTORY
            // keeps the screen off the back stack once left.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(RegisterStartProgressActivity.SHOW_DEBUG, false);
            context.startActivity(intent);
        }
    }

    /**
     * Tries to parse the parameters passed in {@link Registration}
     *
     * @param callback callback notified when validation fails
     * @return If Parameter validation passed
     */
    private boolean validateParams(StatusCallback<String, String> callback) {
        //Check if Merchantid is null or empty
        Logger2.logDebug(LOG_TAG, "validateParams");
        // Checks run in order and the first failure wins. Examples: a null or blank MID gives
        // "9995", and " ABC " trims to length 3 and gives "9983". Only an 11-character trimmed MID
        // passes, and a missing MUID then gives "9995". Each failure also calls
        // VGuardService.onActivityPaused.
        if (NofService.getMid() == null || NofService.getMid().trim().length() == 0) {
            Logger2.logDebug(LOG_TAG, "[9995] - Missing required data - MID");
            callback.failure("9995");
            VGuardService.onActivityPaused();
            return false;
        }

        // Check if Merchantid is not 11 characters
        if (NofService.getMid() != null && NofService.getMid().trim().length() != 11) {
            Logger2.logDebug(LOG_TAG, "[9983] - Invalid Format - MID");
            callback.failure("9983");
            VGuardService.onActivityPaused();
            return false;
        }

        // Check if MUID is null or empty
        if (NofService.getMuid() == null || NofService.getMuid().trim().length() == 0) {
            Logger2.logDebug(LOG_TAG, "[9995] - Missing required data - MUID");
            callback.failure("9995");
            VGuardService.onActivityPaused();
            return false;
        }

        return true;
    }

    private void startRegistration(StatusCallback<String, String> callback)
            throws ServiceNotInitializedException {
        // The callback is stored before the in-progress check, so a repeated call during a run
        // replaces the callback that onResult will use.
        this.callback = callback;
        if (inProgress.get())
            return;

        NofService.setRegistrationInstance(this);

        inProgress.set(true);
        callbackInvoked = false;

        // Clear existing NOF card from DB if necessary...
        try {
            // Deletes only the first stored NOF card, removing its tokens first and then the card,
            // both keyed by issuer ID and card ID.
            DB db = DB.getInstance();
            NOFCardData oldData = db.getFirstNOFCard();
            if (oldData != null) {
                db.deleteAllTokens(oldData.getIssuerID(), oldData.getNofCardID());
                db.deleteAllNOFCard(oldData.getIssuerID(), oldData.getNofCardID());
            }

        } catch (DBNotInitialisedException e) {
            // Clears the progress flag and closes the progress screen before throwing;
            // ValidateAndStartTask turns this exception into failure "99".
            Logger2.logException(LOG_TAG, e);
            inProgress.set(false);
            sendBroadcastScanComplete();
            String err = "The Database was not initialized";
            throw new ServiceNotInitializedException(err);
        } catch (SQLException e) {
            // Execution continues after this catch, so the web view is still launched.
            inProgress.set(false);
            Logger2.logException(LOG_TAG, e);
            sendBroadcastScanComplete();
        }

        // Launch the WebView activity
        launchRegistrationWebview();
    }

    /**
     * Starts the Registration process.
     *
     * @param callback The status callback to handle the response from the Registration
     */
    @Override
    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException {
        if (!NofService.isInitialized()) {
            String err = "The NOF Service has not been initialized while calling Registration.invoke";
            throw new ServiceNotInitializedException(err);
        }

        // Starts before the checks so the progress screen is visible while the scan runs.
        launchRegistrationStartProgress();

        SecurityChecker securityChecker = new SecurityChecker();
        PreCheckListener preRegistrationCheck = new PreRegistrationCheck(Registration.this,
                callback);

        // The flow continues in PreRegistrationCheck.onScanCompleted, which holds this
        // registration and the caller's callback.
        securityChecker.runChecks(Registration.this, preRegistrationCheck);
    }


    public void onResult(boolean success, String response) {
        // Resets the run state first, so a new registration can start even when no callback is
        // set.
        inProgress.set(false);
        NofService.setRegistrationInstance(null);

        if (this.callback == null) {
            VGuardService.onActivityPaused();
            Logger2.logDebug(LOG_TAG, "[9999] - Callback Reference was null!");
            return;
        }

        Logger2.logDebug(LOG_TAG, "onResult " + (success + " r=" + response));
        // Example: onResult(true, "x") calls success("x") once; a later onResult(false, "9999") in
        // the same run is only logged.
        final StatusCallback<String, String> localCallback = callback;

        if (!callbackInvoked) {
            Logger2.logDebug(LOG_TAG, "Performing callback");
            callbackInvoked = true;

            if (success) {
                localCallback.success(response);
            } else {
                localCallback.failure(response);
            }
        } else {
            Logger2.logDebug(LOG_TAG, "Callback has triggered already!");
        }

        VGuardService.onActivityPaused();
    }

    /**
     * Sends SCAN_COMPLETE through LocalBroadcastManager for the app context, closing
     * RegisterStartProgressActivity if its receiver is registered.
     */
    private void sendBroadcastScanComplete() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(NofService.getAppContext());
        Logger2.logDebug(LOG_TAG, "Send Broadcast finish Scan");
        Intent intent = new Intent(RegisterStartProgressActivity.SCAN_COMPLETE);
        intent.setPackage(NofService.getAppContext().getPackageName());
        localBroadcastManager.sendBroadcast(intent);

    }
}
