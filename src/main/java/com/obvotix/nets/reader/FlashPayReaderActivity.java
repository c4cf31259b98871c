/*
 * Drives a single-activity card reader in which each screen is a fragment swapped into one
 * container. NFC tags arrive by foreground dispatch or reader mode, pass through onNewIntent and a
 * multi-tap filter, and reach handleCard, which either hands the card to the active top-up screen
 * or starts a background ReadCardTask. A successful read stores the PurseRecord, pushes it into
 * the fragments that already exist, then starts OutstandingAmountTask, whose server result routes
 * to the top-up or payment screen. The int currentScreen records which screen shows and steers
 * back navigation and tap handling. Shared preferences hold a tap counter for a rating prompt and
 * a flag that blocks payment and top-up until the app is updated.
 */
package com.obvotix.nets.reader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.obvotix.cepas.CepasCard;
import com.obvotix.cepas.purse.PurseRecord;
import com.obvotix.nets.adapter.MenuAdapter;
import com.obvotix.nets.module.card.CardPlaceFragment;
import com.obvotix.nets.module.card.CardProfileFragment;
import com.obvotix.nets.module.card.dialog.MessageDialogFragment;
import com.obvotix.nets.reader.nfc.TagFilter;
import com.obvotix.nets.reader.service.NetworkException;
import com.obvotix.nets.reader.service.PendingAmount;
import com.obvotix.nets.reader.service.OutstandingAmountService;
import com.obvotix.nets.reader.service.ServerError;
import com.obvotix.nets.reader.service.ServiceException;
import com.obvotix.nets.reader.util.Analytics;
import com.obvotix.nets.reader.util.AppLog;
import com.obvotix.nets.reader.util.RootChecker;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Fragments are created lazily and kept in fields for the activity's lifetime, so a record read
 * later can be pushed into them by ReadCardTask even when they are not on screen.
 */
public class FlashPayReaderActivity extends Activity implements
		AdapterView.OnItemClickListener, MenuNavigationListener,
		PaymentFragment.PaymentListener, RsvpFragment.RsvpListener,
		TopupFragment.TopupListener, TopupMenuFragment.TopupMenuListener  {
	private DrawerLayout drawerLayout;
	private View drawerPanel;


	private MenuAdapter menuAdapter;

	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Single slot for the AlertDialog-based dialogs (update, rater); each new one dismisses the
	 * previous, and onNewIntent clears it whenever a tag arrives.
	 */
	private Dialog currentDialog = null;

	/**
	 * Single slot for the MessageDialogFragment currently shown; every show path dismisses and
	 * replaces it, so at most one message dialog is tracked at a time.
	 */
	private MessageDialogFragment messageDialog;

	private static String TAG = "FlashPayReaderActivity";
    private NfcAdapter nfcAdapter;
    /**
     * Latest card built from a tag in handleCard; reused when a message dialog re-reads the card
     * and handed to the top-up fragments.
     */
    private CepasCard cepasCard;
    /**
     * Last record read from a card of type 2, or null until a tap succeeds; several methods
     * dereference it without a null check, so they rely on a prior successful read.
     */
    private PurseRecord purseRecord;
    private HomeFragment homeFragment;
    private TxnLogFragment txnLogFragment;
    private RsvpPromotionFragment rsvpPromotionFragment;
    private RsvpFragment rsvpFragment;
    private TopupMenuFragment topupMenuFragment;
    private TopupRegistrationFragment topupRegistrationFragment;
	private TopupActivationFragment topupActivationFragment;
    private PaymentFragment paymentFragment;
    private TopupFragment topupFragment;
    private CardPlaceFragment cardPlaceFragment;
    private CardProfileFragment cardProfileFragment;
    /**
     * When true, reader mode replaces foreground dispatch and ReadCardTask leaves the card
     * connected after reading.
     */
    private boolean legacyNfcDevice;

    /**
     * Screen code written by each load method: 1 home, 2 transaction log, 3 top-up menu, 4 RSVP, 7
     * payment, 8 top-up, 9 card placement, 10 card profile, 31 registration, 32 activation, 41
     * RSVP promotion. handleCard, navigateBack and onBackPressed branch on it, so a new screen
     * must get a code here and a case there.
     */
    private int currentScreen = 0;
    /**
     * Time in milliseconds of the last tag accepted by the reader-mode callback, used to drop
     * repeats.
     */
    private long lastTagTime = 0;
    /**
     * Set when payment is requested while the outstanding amount is still unknown (-1);
     * OutstandingAmountTask then opens the payment screen if the amount comes back as zero.
     */
    private boolean awaitingPayment = false;
	/**
	 * At most one read runs at a time; callers start a new task only when this is null or
	 * FINISHED.
	 */
	private ReadCardTask readCardTask = null;

	@Override
	public void showRsvpPromotion(int id){
		// The id indexes the promotions array of the current record's RSVP data, so it must be
		// within that array's bounds; purseRecord must already be non-null.
		if(purseRecord.getRsvp() != null){
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (rsvpPromotionFragment== null)
				rsvpPromotionFragment = new RsvpPromotionFragment();
			rsvpPromotionFragment.setRecord(purseRecord,purseRecord.getRsvp().getPromotions()[id]);
			ft.replace(R.id.myfragment, rsvpPromotionFragment, "RSVP_Promotion");
			ft.commit();
			// Code 41 makes back navigation return to the RSVP list and makes a later card read
			// reload that list.
			currentScreen = 41;
		}
	}

	public void showUpdateDialog(final UpdateChecker.UpdateInfo updateInfo){
		// Building a dialog on a finishing or destroyed activity would fail to attach a window, so
		// the call is dropped.
		if (isFinishingOrDestroyed()) {
			return;
		}
		LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View customView =  inflator.inflate(R.layout.dialog_app_update, null, false);
		final Dialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.update_title)
				.setView(customView)
				.create();

		TextView tv = (TextView)customView.findViewById(R.id.updateMessage);
		tv.setText(getString(R.string.update_message, updateInfo.toString()));
		customView.findViewById(R.id.btUpdate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				dialog.dismiss();
			}
		});

		customView.findViewById(R.id.btLater).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		customView.findViewById(R.id.btIgnore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tells UpdateChecker to ignore this particular update info.
				UpdateChecker.getInstance(FlashPayReaderActivity.this).ignoreUpdate(updateInfo);
				dialog.dismiss();
			}
		});

		// Replaces any dialog already in the single currentDialog slot so two dialogs are never
		// stacked.
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog=null;
		}

		currentDialog =dialog;
		currentDialog.show();

	}

	/**
	 * Fetches update info off the main thread; a null result means nothing is shown.
	 */
	private class UpdateCheckTask extends AsyncTask<Void, Void, UpdateChecker.UpdateInfo> {
		protected UpdateChecker.UpdateInfo doInBackground(Void... args) {
			return UpdateChecker.getInstance(FlashPayReaderActivity.this).fetchUpdateInfo();
		}

		protected void onPostExecute(UpdateChecker.UpdateInfo updateInfo) {
			if(updateInfo != null){
				new UpdateTask().execute(updateInfo);
			}
		}
	}

	/**
	 * Returns its argument unchanged in the background and shows the update dialog on the main
	 * thread when the value is non-null.
	 */
	private class UpdateTask extends AsyncTask<UpdateChecker.UpdateInfo, Void, UpdateChecker.UpdateInfo> {
		protected UpdateChecker.UpdateInfo doInBackground(UpdateChecker.UpdateInfo... args) {
			return args[0];
		}

		protected void onPostExecute(UpdateChecker.UpdateInfo updateInfo) {
			if(updateInfo != null){
				showUpdateDialog(updateInfo);
			}
		}
	}

	public void showErrorMessage(String message){
		showMessage(false, message);
	}

	/**
	 * Asks OutstandingAmountService for the amount due on a card and, on the main thread, records
	 * it on the PurseRecord and routes to the top-up or payment screen. The record's outstanding
	 * amount acts as a state: 0 nothing due, positive an amount, -2 a server message stored beside
	 * it.
	 */
	private class OutstandingAmountTask extends AsyncTask<PurseRecord, Void, PendingAmount> {
		/**
		 * Set in onPreExecute and checked before showing dialogs, since the result may arrive
		 * after the activity has finished.
		 */
		private WeakReference<FlashPayReaderActivity> activityRef;
		PurseRecord record;

		@Override
		protected PendingAmount doInBackground(PurseRecord... params) {
			record = params[0];
			try {
				return OutstandingAmountService.getInstance(FlashPayReaderActivity.this).fetchPendingAmount(record);
			} catch (NetworkException err) {
				AppLog.error(TAG, err);
				return new PendingAmount(getResources().getString(R.string.error_no_network_connection));
			} catch (ServiceException err) {
				ServerError se = (ServerError)err;
				// Server error code 12016 is turned into a result carrying that code and the
				// new-version text, which onPostExecute treats as an update requirement; other
				// service errors are only logged and yield null.
				if(se.getErrorCode()== 12016) {
					return new PendingAmount(se.getErrorCode(),getResources().getString(R.string.error_new_version_avialable));
				}

				AppLog.error(TAG, err);
			}

			return null;
		}

		@Override
		protected void onPostExecute(PendingAmount result) {
			Log.i(TAG, "Pending amount : " + result);

			// A null result leaves the record and the stored version flag as they were.
			if(result == null)
				return;
			// Any non-null response clears the version-not-supported flag first, so a later 12016
			// result sets it again and any other result lifts the block on payment and top-up.
			saveVersionStatus(false, null);
			final int code = result.getCode();
			final int amount = result.getAmount();
			final int pending = result.getPendingAmount();
			String errMessage = null;
			// Code 0 prefers amount over pending: amount 0 and pending 500 stores 500 and opens
			// top-up with 500; both zero stores 0 and opens payment only if awaitingPayment was
			// set.
			if (code == 0) {
				if(amount > 0) {
					record.setOutstandingAmount(amount);
					loadTopupFragment(record.getCan(),amount);
				} else if(pending > 0){
					record.setOutstandingAmount(pending);
					loadTopupFragment(record.getCan(), pending);
			    } else{
					record.setOutstandingAmount(0);
					if(awaitingPayment){
						loadPaymentFragment();
					}
				}
			} else if(code == 12016){
				errMessage = result.getMessage();
				// Falls back to the built-in new-version text when the server sent no message; the
				// message is also saved so later blocked flows can show it.
				if(errMessage == null || TextUtils.isEmpty(result.getMessage())) {
					errMessage = getResources().getString(R.string.error_new_version_avialable);
				}
				saveVersionStatus(true, errMessage);
				if (activityRef.get() == null || activityRef.get().isFinishingOrDestroyed())
					return;
				showUpdateRequiredDialog(errMessage);
			} else {
				// -2 makes startPaymentFlow show the stored server message instead of proceeding.
				record.setOutstandingAmount(-2);
				record.setOutstandingMessage(result.getMessage());
				if (activityRef.get() == null || activityRef.get().isFinishingOrDestroyed())
					return;
				showMessage(false, result.getMessage());
			}
		}

		@Override
		protected void onPreExecute() {
			activityRef = new WeakReference<FlashPayReaderActivity>(FlashPayReaderActivity.this);
			super.onPreExecute();
		}

	}

	/**
	 * Reads the purse from a card on a background thread while a progress dialog shows. params[0]
	 * is the CepasCard; an optional Boolean params[1] keeps the current message dialog open after
	 * the read, used when a message dialog itself started the read.
	 */
	private class ReadCardTask extends AsyncTask<Object, Void, PurseRecord>{
		private ProgressDialog progressDialog;
		private boolean keepMessageDialog = false;
		private WeakReference<FlashPayReaderActivity> activityRef;

		@Override
		protected PurseRecord doInBackground(Object... params) {
			CepasCard card = (CepasCard)params[0];
			if(params.length > 1){
				keepMessageDialog = (Boolean)params[1];
			}
			PurseRecord purseRecord = null;
			try {
				// A connection left open by an earlier read is closed first so selectPurseApp
				// starts from a fresh state.
				if (card.isConnected())
					card.disconnect();

                card.selectPurseApp();
				// Sets a 2000 ms timeout on the card connection for the reads that follow.
				card.setTimeout(2000);
				purseRecord = PurseRecord.readFromCard(card);
				// Transaction logs and RSVP data are loaded only for card type 2, the same type
				// onPostExecute accepts.
				if (purseRecord != null && purseRecord.getCardType() == 2) {
					purseRecord.loadTxnLogs(card);
					purseRecord.loadRsvp(card);
				}
				// Non-legacy devices release the card after reading; legacy devices keep the
				// connection.
				if ( !legacyNfcDevice)
					card.disconnect();
			} catch (IOException err) {
				// A failed read returns null, and onPostExecute reports it as an invalid card.
				purseRecord = null;
				AppLog.error(TAG, err.getMessage(), err);
				Log.i(TAG, "Connection error : " + err.getMessage());
			}

			return purseRecord;
		}

		@Override
		protected void onPostExecute(PurseRecord result) {
			// Dialogs are dismissed only while the activity is alive; the result is still
			// processed afterwards either way.
			if(activityRef.get() != null && !activityRef.get().isFinishingOrDestroyed()) {
				progressDialog.dismiss();
				if (!keepMessageDialog && messageDialog != null) {
					messageDialog.dismiss();
					messageDialog = null;
				}
			}

			// Anything other than a type 2 record counts as an invalid card and leaves the
			// previous purseRecord in place.
			if (result == null || result.getCardType() != 2) {
				FlashPayReaderActivity.this.showMessage(false,getString(R.string.invalid_flash_pay));
				return;
			}

			purseRecord = result;
			// Counts the tap toward the rating prompt only after a valid read.
			FlashPayReaderActivity.this.recordSuccessfulTap();

			// Each existing fragment receives the new record so it shows current data when next
			// displayed; fragments not yet created get it when their load method runs.
			if (txnLogFragment != null)
				txnLogFragment.setRecord(result);

			if (rsvpFragment != null)
				rsvpFragment.setRecord(result);

			if (topupMenuFragment == null)
				topupMenuFragment = new TopupMenuFragment();

			if (homeFragment != null)
                homeFragment.setRecord(result);

            if (topupRegistrationFragment != null)
                topupRegistrationFragment.setCan(result.getCanString());

			if (paymentFragment != null)
				paymentFragment.setRecord(result);

			if (cardProfileFragment != null)
				cardProfileFragment.setRecord(result);

			// The card placement screen (9) was waiting for a card, so it is refreshed now that a
			// record exists.
			if (currentScreen == 9 && cardPlaceFragment != null) {
				cardPlaceFragment.refresh();
			}

			Log.i(TAG, "calling CheckOutstandingAmountTask ");
			// Each successful read triggers a fresh outstanding-amount check, which may navigate
			// to top-up or payment.
			new OutstandingAmountTask().execute(result);

			// On the promotion screen (41) the RSVP list is reloaded so it reflects the newly read
			// card.
			if(currentScreen == 41){
				loadRsvpFragment();
			}
		}

		@Override
		protected void onPreExecute() {
			// Removes any fragment tagged "dialog" before the progress dialog appears.
			dismissDialogFragment();
			activityRef = new WeakReference<FlashPayReaderActivity>(FlashPayReaderActivity.this);
			if (activityRef.get() != null && !activityRef.get().isFinishingOrDestroyed())
				progressDialog = ProgressDialog.show(
						FlashPayReaderActivity.this, "",
						getString(R.string.reading_card), true);
		}
	}


    /**
     * Opens the payment screen for the current record and clears awaitingPayment so a later
     * zero-amount result does not reopen it.
     */
    private void loadPaymentFragment(){
        Analytics.trackScreen("Payment","Top-up Card","nfp.payment");
        if(messageDialog != null)
            messageDialog.dismiss();

        awaitingPayment = false;

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (paymentFragment == null)
			paymentFragment = new PaymentFragment();

        paymentFragment.setRecord(purseRecord);
		ft.replace(R.id.myfragment, paymentFragment, "Topup_Payment");
        ft.commit();
		currentScreen = 7;
    }

    /**
     * All these keys live in one preferences file shared by the rating prompt and the version
     * status.
     */
    private static final String PREF_NAME = "apprater";
    private static final String PREF_VERSION_CHECKED = "version_not_supported";
    private static final String PREF_VERSION_MESSAGE = "version_not_supported_message";
    private static final String PREF_SUCCESS_COUNT = "success_count";
    private static final String PREF_DONT_SHOW_AGAIN = "dont_show_again";

    /**
     * The message is written only when non-null, so clearing the flag with a null message keeps
     * the last stored message.
     */
    private void saveVersionStatus(boolean checked, String message){
        SharedPreferences preferences= getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_VERSION_CHECKED, checked);
        if(message != null)
            editor.putString(PREF_VERSION_MESSAGE, message);
        editor.commit();
    }

    private boolean isVersionNotSupported(){
        return getSharedPreferences(PREF_NAME, 0).getBoolean(PREF_VERSION_CHECKED, false);
    }


	/**
	 * Counts successful taps and shows the rating prompt from the sixth onward, unless the user
	 * chose never to see it. Example: a stored count of 5 becomes 6 and the prompt shows; choosing
	 * later resets it to 3, so the third tap after that shows it again.
	 */
	public void recordSuccessfulTap(){
		SharedPreferences preferences= getSharedPreferences(PREF_NAME, 0);
		boolean dontShowAgain = preferences.getBoolean(PREF_DONT_SHOW_AGAIN, false);
		if(dontShowAgain) return;

		SharedPreferences.Editor editor = preferences.edit();
		long launch_count = preferences.getLong(PREF_SUCCESS_COUNT, 0) + 1;
		editor.putLong(PREF_SUCCESS_COUNT, launch_count);
		editor.commit();
		if(launch_count >=6){
			try {
				showAppRater();
			} catch (Throwable t) {
				t.printStackTrace();
			}		}
	}

    public void showAppRater(){

		if (isFinishingOrDestroyed()) {
			return;
		}

		LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		final View customView =  inflator.inflate(R.layout.dialog_app_rater, null, false);
		final Dialog dialog = new AlertDialog.Builder(this)
				.setView(customView)
				.create();

		// A transparent window background lets the custom layout supply the dialog's visible
		// shape.
		if(dialog.getWindow() !=null)
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor(android.R.color.transparent)));

		customView.findViewById(R.id.btRate)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

						SharedPreferences preferences= getSharedPreferences(PREF_NAME, 0);
						SharedPreferences.Editor editor = preferences.edit();
						// Rating sets the never-show flag, so recordSuccessfulTap stops counting.
						editor.putBoolean(PREF_DONT_SHOW_AGAIN, true);
						editor.commit();

						dialog.dismiss();
					}
				});

		customView.findViewById(R.id.btLater)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						SharedPreferences preferences= getSharedPreferences(PREF_NAME, 0);
						SharedPreferences.Editor editor = preferences.edit();
						// Setting the count to 3 rather than 0 brings the prompt back after three
						// more successful taps.
						editor.putLong(PREF_SUCCESS_COUNT, 3);
						editor.commit();

						dialog.dismiss();
					}
				});

		customView.findViewById(R.id.btNotRate)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						SharedPreferences preferences= getSharedPreferences(PREF_NAME, 0);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean(PREF_DONT_SHOW_AGAIN, true);
						editor.commit();

						dialog.dismiss();
					}
				});

		if(currentDialog!=null){
			currentDialog.dismiss();
			currentDialog = null;
		}

		currentDialog = dialog;
		currentDialog.show();

    }

    /**
     * Shows a blocking message whose action opens the store listing; the listener does not dismiss
     * the dialog.
     */
    public void showUpdateRequiredDialog(String errMessage){
		if (isFinishingOrDestroyed()) {
			return;
		}

		if(messageDialog != null){
			messageDialog.dismiss();
			messageDialog = null;
		}

		messageDialog = MessageDialogFragment.newInstance(errMessage,null);

		MessageDialogFragment.MessageDialogListener listener = new MessageDialogFragment.MessageDialogListener() {
			@Override
			public void onDialogAction(DialogFragment dialog) {
				// Clears awaitingPayment so no payment screen opens behind the store listing.
				awaitingPayment = false;
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				return;
			}
		};

		messageDialog.setListener(listener);
		messageDialog.show(getFragmentManager(), MessageDialogFragment.class.getSimpleName());
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void showMessageDialog(boolean autoDetect, String message,
			final int delayMillis) {
		if (isFinishingOrDestroyed()) {
			return;
		}
		if (messageDialog != null) {
			messageDialog.dismiss();
            messageDialog = null;
		}

        if(autoDetect){
            messageDialog = MessageDialogFragment.newInstance(message,null, 1);
			// A read already in progress is not restarted.
			if(readCardTask == null || readCardTask.getStatus() == AsyncTask.Status.FINISHED) {
				readCardTask = new ReadCardTask();
				readCardTask.execute(cepasCard, true);
			}
        } else{
            messageDialog = MessageDialogFragment.newInstance(message,null);
        }

        MessageDialogFragment.MessageDialogListener listener = new MessageDialogFragment.MessageDialogListener() {
            @Override
            public void onDialogAction(final DialogFragment dialog) {
                if (delayMillis == 0) {
					if(dialog!=null)
						dialog.dismiss();

                    awaitingPayment = false;
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
							if(dialog!=null) {
								dialog.dismiss();
							}
                        }
                    }, delayMillis);
                }
            }
        };

        messageDialog.setListener(listener);
		messageDialog.show(getFragmentManager(), MessageDialogFragment.class.getSimpleName());
	}

	/**
	 * Shows a message with no delay on dismissal.
	 */
	private void showMessage(boolean autoDetect, String message){
		showMessageDialog(autoDetect, message, 0);
	}

	/**
	 * Opens the top-up screen for the given card number and amount, unless the multi-tap state
	 * flag on MainApplication is set, in which case an error message is shown instead.
	 */
	private void loadTopupFragment(byte[] can, int pendingAmount){
		Analytics.trackScreen("Top Up","Top-up Card","nfp.topup");
        Log.i(TAG,"calling loadTopupFragment ");
        MainApplication parent = (MainApplication)getApplication();
        // isReady() is set true by onNewIntent after a multi-tap and false after a single tap, so
        // while it is true the top-up flow is refused.
        if(parent.isReady()){
            Log.i(TAG,"in loadTopupFragment multi tap detected");
            showErrorMessage(getString(R.string.update_os_message_before));
            return;
        }
		

		AppLog.debug(TAG, "Topup Amount: "+pendingAmount);
		// dismissAllowingStateLoss and commitAllowingStateLoss are used because this runs from
		// task callbacks that can arrive after the activity state is saved, where plain commit
		// throws IllegalStateException.
		if(messageDialog != null)
			messageDialog.dismissAllowingStateLoss();
			
        awaitingPayment = false;

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The card is given only when the fragment is first created; handleCard updates it on
		// later taps.
		if (topupFragment == null) {
            topupFragment = new TopupFragment();
            topupFragment.setCard(cepasCard);
        }

		topupFragment.setTopupData(can,pendingAmount);
		ft.replace(R.id.myfragment, topupFragment, "Topup");
		ft.commitAllowingStateLoss();
		currentScreen = 8;
	}

	@Override
	public void handleReadFailure(boolean  withAlert, String message) {
		loadHomeFragment();
		// -3 makes startPaymentFlow ask the user to tap the card again.
		purseRecord.setOutstandingAmount(-3);
		showMessage(withAlert, message);
	}

	@Override
    public void onTopupAmountChosen(byte[] can, int amount){
		// Stores the chosen amount so a later startPaymentFlow goes straight back to top-up with
		// it.
		purseRecord.setOutstandingAmount(amount);
		loadTopupFragment(can, amount);
    }

	private boolean isFinishingOrDestroyed() {
		// Activity.isDestroyed exists only from API 17, so older devices fall back to isFinishing
		// alone.
		if (Build.VERSION.SDK_INT < 17) {
			return isFinishing();
		} else {
			return isDestroyed() || isFinishing();
		}
	}
	
	/**
	 * Routes a tag by screen: activation (32) and top-up (8) get the card directly, payment (7)
	 * ignores it, and every other screen starts a background read. Tags without IsoDep support are
	 * rejected with a message.
	 */
	private void handleCard(Tag tag) {
		IsoDep isoDep = IsoDep.get(tag);
		if (isoDep != null) {
			cepasCard = CepasCard.fromIsoDep(isoDep);
			if(cepasCard != null){
				if(topupActivationFragment != null)
					topupActivationFragment.setCard(cepasCard);
				if(topupFragment != null)
					topupFragment.setCard(cepasCard);
				// The activation fragment is assumed non-null here because screen 32 is only set
				// after it is created.
				if(currentScreen == 32){
					topupActivationFragment.onCardTapped();
				} else if(currentScreen == 8){
                    MainApplication parent = (MainApplication)getApplication();
                    if(parent.isReady()){
                        Log.i(TAG,"inside handleCard, multitap detected "+TAG);
                        showErrorMessage(getString(R.string.update_os_message_before));
                        return;
                    }
					topupFragment.onCardTapped();
				} else if (currentScreen != 7) {
	                if(readCardTask == null || readCardTask.getStatus() == AsyncTask.Status.FINISHED) {
		                readCardTask = new ReadCardTask();
		                readCardTask.execute(cepasCard);
	                }
                }
			}
		} else {
			showMessage(false,getString(R.string.invalid_card_only_flashpay_card_is_supported));
		}
	}
	
	/**
	 * Non-legacy devices use foreground dispatch with a SINGLE_TOP PendingIntent back to this
	 * activity, so tags arrive in onNewIntent rather than starting a new instance; null filters
	 * and tech lists dispatch every tag.
	 */
	private void enableNFC() {
		AppLog.debug(TAG, "enableNFC");
        if(nfcAdapter != null) {
            if (legacyNfcDevice)
                enableReaderMode();
            else {
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
                nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
            }
        }
	}

	/**
	 * Must mirror enableNFC's choice of mode, since each mode has its own disable call.
	 */
	private void disableNFC() {
		AppLog.debug(TAG, "disableNFC");
        if(nfcAdapter != null) {
            if (legacyNfcDevice)
                disableReaderMode();
            else
                nfcAdapter.disableForegroundDispatch(this);
        }
	}

    /**
     * Removes any fragment tagged "dialog", the tag used by showDialogFragment.
     */
    private void dismissDialogFragment(){
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            DialogFragment df = (DialogFragment)prev;
            df.dismiss();
            ft.remove(prev);
            ft.commit();
        }
    }

    /**
     * Any previous "dialog" fragment is dismissed and removed in the same transaction that shows
     * the new one, so only one stays.
     */
    private void showDialogFragment(DialogFragment dialogFragment) {
        if (isFinishingOrDestroyed()) {
            return;
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            DialogFragment df = (DialogFragment)prev;
            df.dismiss();
            ft.remove(prev);
        }
        dialogFragment.show(ft, "dialog");
    }

    /**
     * Forwards reader-mode tags to the activity as a SINGLE_TOP intent so they take the same
     * onNewIntent path as foreground dispatch.
     */
    private class ReaderModeCallback implements NfcAdapter.ReaderCallback {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onTagDiscovered(Tag tag) {
            AppLog.debug(TAG, "onTagDiscovered");
            Date now = new Date();
            // Ignore tags seen again within a second
            if(now.getTime() - lastTagTime < 1000){
                AppLog.debug(TAG, "Repeated tag");
                return;
            }
            lastTagTime = now.getTime();
            Intent intent = new Intent(FlashPayReaderActivity.this, FlashPayReaderActivity.class);
            intent.setAction(NfcAdapter.ACTION_TAG_DISCOVERED);
            intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            FlashPayReaderActivity.this.startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableReaderMode() {
        // Polls only NFC-B and skips the NDEF check, so the card is delivered without the platform
        // first trying to read NDEF data.
        nfcAdapter.enableReaderMode(this,
                        new ReaderModeCallback(),
                        NfcAdapter.FLAG_READER_NFC_B |
                        NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                        null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void disableReaderMode() {
        nfcAdapter.disableReaderMode(this);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a rooted device the activity shows a toast and finishes before any NFC or layout
		// setup.
		if (RootChecker.isDeviceRooted(this)) {
			Toast.makeText(this, R.string.rooted_device_is_not_supported, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Devices with this firmware use reader mode instead of foreground dispatch
        legacyNfcDevice = Build.FINGERPRINT.contains("KOT49H/N7105XXUFNE7");
		setContentView(R.layout.activity_main);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView menuList = (ListView) findViewById(R.id.list_slidermenu);
		drawerPanel = findViewById(R.id.drawerPanel);

		menuAdapter = new MenuAdapter(this);
		menuList.setAdapter(menuAdapter);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
            @Override
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

            @Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		menuList.setDivider(null);
		menuList.setOnItemClickListener(this);
		drawerLayout.setDrawerListener(drawerToggle);

		// The drawer cannot be opened by swipe, only through the calls this class makes.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		if (homeFragment == null)
			homeFragment = new HomeFragment();

		ft.replace(R.id.myfragment, homeFragment, "Data_Fragment");
		ft.commit();
		// Home is shown first so currentScreen starts at 1.
		currentScreen = 1;

		NfcManager nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
		NfcAdapter adapter = nfcManager.getDefaultAdapter();
		// Without an adapter or with NFC off, the user is offered the NFC settings screen; the
		// activity still continues.
		if (adapter == null || !adapter.isEnabled()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.turn_on_nfc);
			builder.setMessage(R.string.please_enable_nfc_on_your_mobile_phone_to_read_flashpay_information_);
			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
						}
					});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
		String action = getIntent().getAction();
		// A launch by an NFC intent is handled at once; this path also accepts TECH_DISCOVERED,
		// which onNewIntent does not.
		if ( NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
			AppLog.debug(TAG, "Created on ACTION_TECH_DISCOVERED");
			handleCard((Tag) getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG));
		}

		// Runs on the thread pool so the update check does not wait behind tasks started with
		// execute(), which share one serial executor.
		new UpdateCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_flash_pay_reader, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		if (messageDialog != null)
			messageDialog.dismiss();

        if (currentDialog != null)
            currentDialog.dismiss();

		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (position) {
			case 0: {
				if (currentScreen != 1)
					loadHomeFragment();
				break;
			}
			case 1:
				startPaymentFlow();
				break;
			case 2: {
				if (currentScreen != 2)
					loadTxnLogFragment();
				break;
			}
			case 3:
				if (currentScreen != 3)
					loadTopupMenuFragment();
				break;
			case 4: {
				CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
				try {
					CustomTabsIntent customTabsIntent = builder.build();
					builder.setToolbarColor(getResources().getColor(R.color.nets_color_1));
					customTabsIntent.launchUrl(this, Uri.parse("https://insurance.example/card-shield"));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;
			}

			case 5: {
				MessageDialogFragment.newInstance(R.string.no_on_going_campaign, 0)
						.show(getFragmentManager(), MessageDialogFragment.class.getSimpleName());
				break;
			}
			case 6: {
				loadCardProfileFragment();
				break;
			}
			case 7: {
				CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
				try {
					CustomTabsIntent customTabsIntent = builder.build();
					builder.setToolbarColor(getResources().getColor(R.color.nets_color_1));
					String url = "https://help.example/faqs/personal/card/";
					customTabsIntent.launchUrl(this, Uri.parse(url));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
			case 8: {
				CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
				try {
					CustomTabsIntent customTabsIntent = builder.build();
					builder.setToolbarColor(getResources().getColor(R.color.nets_color_1));
					String url = "https://docs.example/content/card-terms.pdf";
					customTabsIntent.launchUrl(this, Uri.parse(url));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		drawerLayout.i(drawerPanel);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_about:
			showDialogFragment(new AboutFragment());
			return true;
		default:
			return false;
		}
	}

	@Override
	public void closeDrawerPanel(){
		drawerLayout.h(drawerPanel);
    }

    /**
     * Checks run in order: the stored version block, an already active payment or top-up screen,
     * the multi-tap flag, and then the record. Without a record the user is asked to place a card
     * (mode 2); otherwise the outstanding amount picks the path.
     */
    @Override
    public void startPaymentFlow() {
        if(isVersionNotSupported()){
            showUpdateRequiredDialog(getSharedPreferences(PREF_NAME, 0).getString(PREF_VERSION_MESSAGE, getResources().getString(R.string.error_new_version_avialable)));
            return;
        }

        if(currentScreen == 7 || currentScreen == 8)
			return;

        MainApplication parent = (MainApplication)getApplication();
        if(parent.isReady()){
            showErrorMessage(getString(R.string.update_os_message_before));
            return;
        }

		if(purseRecord == null){
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (cardPlaceFragment == null)
				cardPlaceFragment = CardPlaceFragment.newInstance(2);
			else
				cardPlaceFragment.setMode(2);
			ft.replace(R.id.myfragment, cardPlaceFragment, "cardPlace");
			currentScreen = 9;
			ft.commit();
		} else {
            int outStandingAmount = purseRecord.getOutstandingAmount();
            // 0 opens payment, a positive amount opens top-up, -1 shows a checking message and
            // waits through awaitingPayment, -2 shows the stored server message, and any other
            // negative value asks for a new tap.
            if(outStandingAmount == 0){
                loadPaymentFragment();
            } else if (outStandingAmount > 0 ){
                loadTopupFragment(purseRecord.getCan(), outStandingAmount);
            } else if(outStandingAmount == -1){
                showMessage(false, getString(R.string.checking_outstanding_amount));
                awaitingPayment = true;
            } else {
                String message;
                if (outStandingAmount == -2) {
                    message = purseRecord.getOutstandingMessage();
                } else {
					MainApplication mainApplication = (MainApplication)getApplication();
					if(mainApplication.isReady()){
						showErrorMessage(getString(R.string.update_os_message_after));
						return;
					}

                    message = getString(R.string.please_tap_card_again);
                }

                showMessage(false, message);
            }
        }
    }

    @Override
    public void loadCardProfileFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if(purseRecord != null){
            if(cardProfileFragment == null)
                cardProfileFragment = new CardProfileFragment();

            cardProfileFragment.setRecord(purseRecord);
            ft.replace(R.id.myfragment, cardProfileFragment, "cardProfile");
            currentScreen = 10;
        } else{
            if(cardPlaceFragment == null)
                cardPlaceFragment = CardPlaceFragment.newInstance(3);
            else
                cardPlaceFragment.setMode(3);
            ft.replace(R.id.myfragment, cardPlaceFragment, "cardPlace");
            currentScreen = 9;
        }
        ft.commit();
    }

    @Override
    public void loadRsvpFragment() {
        Analytics.trackScreen("RSVP","Read Card","nfp.rsvp");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if(purseRecord != null){
            if(rsvpFragment == null)
                rsvpFragment= new RsvpFragment();
			rsvpFragment.setRecord(purseRecord);
            ft.replace(R.id.myfragment, rsvpFragment, "RSVP");
            currentScreen = 4;
        } else{
            if(cardPlaceFragment == null)
                cardPlaceFragment = CardPlaceFragment.newInstance(4);
            else
                cardPlaceFragment.setMode(4);
			ft.replace(R.id.myfragment, cardPlaceFragment, "cardPlace");
            currentScreen = 9;
        }
        ft.commit();
    }

	@Override
	public void loadTxnLogFragment() {
		Analytics.trackScreen("Transaction History","Read Card","nfp.txnhistory");
		FragmentTransaction ft = getFragmentManager().beginTransaction();
        if(purseRecord != null){
            if(txnLogFragment == null)
                txnLogFragment = new TxnLogFragment();

            txnLogFragment.setRecord(purseRecord);
            ft.replace(R.id.myfragment, txnLogFragment, "TxnLog");
            currentScreen = 2;
        } else{
            if(cardPlaceFragment == null)
                cardPlaceFragment = CardPlaceFragment.newInstance(1);
            else
                cardPlaceFragment.setMode(1);
            ft.replace(R.id.myfragment, cardPlaceFragment, "cardPlace");
            currentScreen = 9;
        }
        ft.commit();
	}

	@Override
	public void loadTopupMenuFragment(){
		Analytics.trackScreen("Top Up Menu","Top-up Card","nfp.topupmenu");
	    if(isVersionNotSupported()){
            showUpdateRequiredDialog(getSharedPreferences(PREF_NAME, 0).getString(PREF_VERSION_MESSAGE, getResources().getString(R.string.error_new_version_avialable)));
            return;
        }

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (topupMenuFragment == null)
			topupMenuFragment = new TopupMenuFragment();

		ft.replace(R.id.myfragment, topupMenuFragment, "TopupMenu");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
		currentScreen = 3;
	}

    @Override
    public void navigateBack(){
        switch(currentScreen){
            case 1:
                finish();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
                loadHomeFragment();
                break;
            case 8:
                purseRecord.setOutstandingAmount(-3);
                loadHomeFragment();
                break;
            case 31:
            case 32:
                loadTopupMenuFragment();
                break;
			case 41:
				loadRsvpFragment();
				break;
        }
    }

	@Override
	public void onBackPressed() {
		if (drawerLayout.g(Gravity.START)) {
			drawerLayout.b();
		} else if(currentScreen == 7) {
            paymentFragment.handleBack();
		} else if(currentScreen == 8) {
             topupFragment.handleBack();
        } else{
            navigateBack();
        }
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer toggle indicator with the drawer state after the activity is restored.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onNewIntent(Intent intent) {

        AppLog.debug(TAG, "onNewIntent: "+intent.getAction());
        if(currentDialog != null){
            currentDialog.dismiss();
            currentDialog = null;
        }
        if ( NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction()) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            TagFilter.getInstance(this).filter(tag, new TagFilter.TagFilterListener() {
                @Override
                public void onFiltered(boolean multiTap, Exception e) {
                    Log.i(TAG, "Multi tap filtered : " + multiTap);
                    if (!multiTap) {
                        MainApplication parent = (MainApplication) getApplication();
                        parent.setReady(false);
                        handleCard(tag);
                    } else {
                        // Restart NFC, then notify listeners that several cards were tapped
                        Task.delay(200L)
                                .continueWithTask(new Continuation<Void, Task<Void>>() {
                                    @Override
                                    public Task<Void> then(Task<Void> task) throws Exception {
                                        disableNFC();
                                        return Task.delay(200L);
                                    }
                                }, Task.UI_THREAD_EXECUTOR)
                                .continueWith(new Continuation<Void, Void>() {
                                    @Override
                                    public Void then(Task<Void> task) throws Exception {
                                        enableNFC();
                                        return null;
                                    }
                                }, Task.UI_THREAD_EXECUTOR)
                                .continueWith(new Continuation<Void, Void>() {
                                    @Override
                                    public Void then(Task<Void> task) throws Exception {
										MainApplication parent = (MainApplication)getApplication();
										// Setting the flag makes the payment, top-up, registration
										// and activation entry points refuse to proceed until a
										// single tap clears it.
										parent.setReady(true);
										Intent intent = new Intent();
										intent.setAction("com.obvotix.nets.reader.action.MULTI_TAP_FOUND");
										intent.putExtra("com.obvotix.nets.reader.intent.extra.MULTI_TAP_FOUND", true);
										sendBroadcast(intent);
										return null;
									}
								}, Task.UI_THREAD_EXECUTOR);
					}
				}
			});
		}
	}

	@Override
	public void loadRegistrationFragment(boolean withConfirmation) {
		Analytics.trackScreen("ATU Registration","Top-up Card","nfp.aturegistration");
	   	if(!withConfirmation) {
            MainApplication parent = (MainApplication) getApplication();
            if (parent.isReady()) {
                showErrorMessage(getString(R.string.update_os_message_before));
                return;
            }
        }
		if(currentScreen == 31) return;

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (topupRegistrationFragment== null) {
            topupRegistrationFragment = new TopupRegistrationFragment();
            // The card number is set only at creation; ReadCardTask updates it after later reads.
            if(purseRecord != null)
                topupRegistrationFragment.setCan(purseRecord.getCanString());
        }

		ft.replace(R.id.myfragment, topupRegistrationFragment, "Topup_Registration");
	    ft.commit();
		currentScreen = 31;
	}

	@Override
	public void loadActivationFragment(){
		Analytics.trackScreen("ATU Activation","Top-up Card","nfp.atuactivation");
	    // Refused while the multi-tap flag is set; opening it again while on screen 32 does
	    // nothing.
	    MainApplication parent = (MainApplication)getApplication();
        if(parent.isReady()){
            showErrorMessage(getString(R.string.update_os_message_before));
            return;
        }
		
		if(currentScreen == 32) return;

        FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (topupActivationFragment== null)
            topupActivationFragment= new TopupActivationFragment();

		ft.replace(R.id.myfragment, topupActivationFragment, "Topup_Activation");
		ft.commit();
		currentScreen = 32;
	}

	@Override
	public void loadHomeFragment() {
		Analytics.trackScreen("Home","Home","nfp.home");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (homeFragment== null) {
            homeFragment = new HomeFragment();
            if(purseRecord != null)
                homeFragment.setRecord(purseRecord);
		}

		ft.replace(R.id.myfragment, homeFragment, "Home");
	        ft.commit();
		currentScreen = 1;	
	}

    @Override
    public void onHomeWithMessage(String text){
        loadHomeFragment();
        if(text != null)
            showMessage(false,text);
    }



	@Override
	public void onPause() {
		super.onPause();
		// NFC and the receiver are released here to match their setup in onResume, so each
		// registerReceiver has one unregisterReceiver.
		disableNFC();
		unregisterReceiver(tapReceiver);

	}

	/**
	 * Reacts to the multi-tap broadcast sent from onNewIntent; created once and reused across
	 * resumes.
	 */
	BroadcastReceiver tapReceiver;
	@Override
	public void onResume() {
		super.onResume();
		enableNFC();
		if(tapReceiver == null) {
			tapReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Log.i(TAG, "Receive tap found");
					// Backs out of payment or top-up through their fragments, then shows the
					// multi-tap error 750 ms later on the UI thread.
					if(currentScreen == 7){
						paymentFragment.handleBack();
					} else if(currentScreen == 8) {
						topupFragment.handleBack();
					}
					Task.delay(750L).continueWith(new Continuation<Void, Void>() {
						@Override
						public Void then(Task<Void> task) throws Exception {
							showErrorMessage(getString(R.string.update_os_message_before));
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);

				}
			};
		}

		// Only the multi-tap action from onNewIntent is listened for.
		IntentFilter filter = new IntentFilter("com.obvotix.nets.reader.action.MULTI_TAP_FOUND");
		registerReceiver(tapReceiver, filter);
	}


}
