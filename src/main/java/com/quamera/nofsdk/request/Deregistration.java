/*
 * Deregisters the first NOF card stored in the local database. invoke rejects overlapping calls
 * through inProgress, requires NofService to be initialized, and runs SecurityChecker with a
 * PreCheckCallback. When the checks pass, that callback posts DeregistrationTask, which reads the
 * card id through fetchCardId and starts the network task. The network result returns through
 * notifyResult to onResult, which clears the flag. On success onResult purges local data,
 * reinitializes security and updates the database before calling the callback. The static helpers
 * let the request classes reach the private methods.
 */
package com.quamera.nofsdk.request;

import android.content.Context;
import android.content.Intent;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.nets.hcesdk.orm.dbUpdate.UpdateDB;
import com.zalnovex.netspay.api.NetspayService;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.SecurityChecker;
import com.quamera.nofsdk.card.SecurityManager;
import com.quamera.nofsdk.exception.CardNotRegisteredException;
import com.quamera.nofsdk.exception.ServiceNotInitializedException;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

/**
 * Deregistration class used for NOF deregistration
 * 
 */
public class Deregistration extends SyncBase implements RequestInterface {

	/**
	 * True from invoke until a result or an error path clears it; helper tasks reset it on their
	 * failure paths, and while it is set further invoke calls return silently.
	 */
	public AtomicBoolean inProgress;

	/**
	 * Replaced on every accepted invoke; onResult reports the outcome here.
	 */
	public StatusCallback<String, String> callback;

	/**
	 * Deregistration constructor
	 */
	public Deregistration() {
		inProgress = new AtomicBoolean(false);
	}

	public static String fetchCardId(Deregistration deregistration) throws CardNotRegisteredException,
			ServiceNotInitializedException {
		return deregistration.getCardId();
	}

	public static void notifyResult(Deregistration deregistration, boolean success, String result) {
		deregistration.onResult(success, result);
	}

	/** @hide */
	private String getCardId() throws CardNotRegisteredException, ServiceNotInitializedException {
		String cardId = null;
		try {
			DB nofDB = DB.getInstance();
			NOFCardData nofCardData = nofDB.getFirstNOFCard();
			// Reading the card also caches mid and muid in NofService, and DeregistrationTask then
			// reads them to build MerchantInfo.
			NofService.setMid(nofCardData.getMid());
			NofService.setMuid(nofCardData.getMuid());
			cardId = nofCardData.getNofCardID();
		} catch (DBNotInitialisedException dbE) {
			Logger2.logException("com.quamera.nofsdk.request.Deregistration", dbE);
			inProgress.set(false);
			// An uninitialized database clears the flag and is rethrown as
			// ServiceNotInitializedException.
			throw new ServiceNotInitializedException(
					"The Database was not initialized");

		} catch (SQLException sqlE) {
			Logger2.logException("com.quamera.nofsdk.request.Deregistration", sqlE);
		} catch (Exception e) {
			Logger2.logException("com.quamera.nofsdk.request.Deregistration", e);
		}

		// Swallowed errors above leave cardId null; for example, a null card from getFirstNOFCard
		// throws a NullPointerException that is caught, and this branch then throws
		// CardNotRegisteredException.
		if (cardId == null) {
			Logger2.logDebug("com.quamera.nofsdk.request.Deregistration", "Could not retrieve card ID");
			inProgress.set(false);
			VGuardService.onActivityPaused();
			throw new CardNotRegisteredException("No card found");
		}

		return cardId;
	}

	/** @hide */
	private void launchRegistrationStartProgress() {
		final Context appContext = NofService.getAppContext();
		Logger2.logDebug("com.quamera.nofsdk.request.Deregistration", "Launch Progress");
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// context, not an activity.
		Intent intent = new Intent(appContext, RegisterStartProgressActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(RegisterStartProgressActivity.SHOW_PROGRESS, false);
		appContext.startActivity(intent);
	}

	/** @hide */
	private void onResult(boolean success, String result) {
		// The flag is cleared first so that the callback can start a new deregistration.
		inProgress.set(false);
		// With no callback, nothing is reported and local data is left untouched.
		if (callback == null) {
			Logger2.logDebug("com.quamera.nofsdk.request.Deregistration", "Callback Weak Reference was null!");
			VGuardService.onActivityPaused();
			return;
		}

		if (success) {
			Logger2.logDebug("com.quamera.nofsdk.request.Deregistration", "resetDB()");
			final Context appContext = NofService.getAppContext();
			try {
				// Purge or security-init errors are only logged; callback.success is still called.
				DB.purgeAllData(appContext);
				SecurityManager.initSecurity();
			} catch (DBNotInitialisedException e) {
				Logger2.logError("com.quamera.nofsdk.o.y", "DB not initialised");

			} catch (SQLException e) {
				Logger2.logError("com.quamera.nofsdk.o.y", "SQL Exception");
			}

			// Any exception from UpdateDB is logged and swallowed.
			try {
				UpdateDB.updateDB(NetspayService.getInstance());
			} catch (Exception e) {
				Logger2.logDebug("com.quamera.nofsdk.request.Deregistration","exception "+e.getMessage());
				e.printStackTrace();
			}

			callback.success(result);
		} else {
			callback.failure(result);
		}
		VGuardService.onActivityPaused();
	}

	/**
	 * Runs the security pre-checks and then fires NofDeRegistrationTask for
	 * the registered card.
	 * 
	 * @param deregister
	 *            Callback to get failure or success
	 * 
	 * @see StatusCallback
	 */
	@SneakyThrows
	@Override
	public void invoke(StatusCallback deregister) {

		// A call made while another is running returns without ever calling its own callback.
		if (inProgress.get()) {
			return;
		}
		inProgress.set(true);
		callback = deregister;

		// @SneakyThrows lets this checked exception escape even though invoke declares no throws
		// clause.
		if(!NofService.isInitialized()) {
			Logger2.logDebug("com.quamera.nofsdk.request.Deregistration","NOF service was not initialized when invoking Deregistration");
			inProgress.set(false);
			throw new ServiceNotInitializedException("The NOF Service has not been initialized while calling Deregistration.invoke");
		}



		// run the security pre-checks before deregistering
		SecurityChecker sec = new SecurityChecker();
		sec.runChecks(this, new PreCheckCallback(this, deregister));
	}

}
