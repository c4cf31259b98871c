/*
 * Secure activity that collects a PIN through an overlay fragment, built from the intent extras:
 * server random, modulus, exponent, message, issuer id and last four digits. onCreate checks the
 * issuer id against the card_issuerid resource array. It passes mode 0 to CFAPinRunnable when the
 * id is listed and 1 otherwise. The two show methods add either PinOverlayFragment or
 * PinOverlayOtherIssuerIdFragment, each with this activity as its callback. Their success or
 * failure, and a back press, are forwarded to the CFA instance held by NofService, after which the
 * activity finishes.
 */
package com.quamera.nofsdk.request;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quamera.nofsdk.R;
import com.quamera.nofsdk.card.Logger2;

import java.util.Arrays;
import java.util.List;

public class CFAPinActivity extends AppCompatActivity implements PinOverlayFragment.PinBlockCallback, PinOverlayOtherIssuerIdFragment.PinBlockCallback {

	public final static String LOGTAG = CFAPinActivity.class.getName();

	/**
	 * Stored by setCallback and returned by getCallback; this class's own PIN results go to
	 * NofService's CFA instance, not through this field.
	 */
	public PinOverlayFragment.PinBlockCallback callback;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger2.logDebug(LOGTAG,"D =>false");
		// FLAG_SECURE blocks screenshots and screen recording of the PIN screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_cfapin);

		Intent intentPin = getIntent();
		Bundle extras = intentPin.getExtras();
		// Without extras no overlay is added, and the activity shows only its layout.
		if (extras != null) {
			Logger2.logDebug("dd", "serverRandom:" + extras.getString("serverRandom"));
			Logger2.logDebug("dd", "modulus:" + extras.getString("modulus"));
			Logger2.logDebug("dd", "exponent:" + extras.getString("exponent"));
			Logger2.logDebug("dd", "message:" + extras.getString("message"));
			Logger2.logDebug("dd", "issuerId:" + extras.getString("issuerId"));
			Logger2.logDebug("dd", "last4digit:" + extras.getString("last4digit"));
			Logger2.logDebug("dd", "processType:" + extras.getString("processType"));

			View pinblockLayout = findViewById(R.id.container_cfapin_overlay);
			String serverRandom = extras.getString("serverRandom");// serverRandom
			String modulus = extras.getString("modulus");// modulus
			String exponent = extras.getString("exponent");// exponent
			String message = extras.getString("message");// message
			String issuerId = extras.getString("issuerId");// issuerId
			String last4digit = extras.getString("last4digit"); // last4digit
			// issuers listed in card_issuerid get the overlay with the card logo
			List<String> issuerIdArray = Arrays.asList(getResources().getStringArray(R.array.card_issuerid));
			// indexOf gives -1 when the issuer id is absent from the array or null. For example,
			// an unlisted id gives -1, which selects mode 1.
			int indexIssuerId = issuerIdArray.indexOf(issuerId);
			Logger2.logDebug(LOGTAG, "indexIssuerId = "+indexIssuerId);
			if(indexIssuerId >= 0) {
				runOnUiThread(new CFAPinRunnable(this,serverRandom,pinblockLayout,modulus,exponent,message,issuerId,last4digit,0));
			} else {
				runOnUiThread(new CFAPinRunnable(this,serverRandom,pinblockLayout,modulus,exponent,message,issuerId,last4digit,1));
			}
		}

	}


	/**
	 * Static entry point that gives code holding the activity access to the private
	 * showPinOverlay.
	 */
	public static void launchPinOverlay(CFAPinActivity cfaPinActivity,String serverRandom, View pinblockLayout,
										 String modulus, String exponent, String message, String issuerId, String last4digit) {
		cfaPinActivity.showPinOverlay(serverRandom, pinblockLayout,  modulus, exponent, message, issuerId, last4digit);
	}

	public static void launchOtherIssuerPinOverlay(CFAPinActivity cfaPinActivity,String serverRandom, View pinblockLayout,
			String modulus, String exponent, String message, String issuerId, String last4digit) {
		cfaPinActivity.showOtherIssuerPinOverlay(serverRandom, pinblockLayout,  modulus, exponent, message, issuerId, last4digit);
	}

	public PinOverlayFragment.PinBlockCallback getCallback() {
		return callback;
	}

	public void setCallback(PinOverlayFragment.PinBlockCallback callback) {
		this.callback = callback;
	}

	private void showPinOverlay(String serverRandom, View pinblockLayout, String modulus, String exponent,
								String message, String issuerId, String last4digit) {
		Logger2.logDebug(LOGTAG, "doPinFlow with card logo" + " - serverRandom : " + serverRandom);
		pinblockLayout.setVisibility(View.VISIBLE);
		FragmentManager fr = getSupportFragmentManager();

		// The tag lookup keeps a second overlay from being added when one already exists, for
		// example a fragment restored by the FragmentManager after the activity is recreated.
		Fragment pinFrag = getSupportFragmentManager().findFragmentByTag("PIN_OVERLAY_FRAGMENT");

		if (!(pinFrag instanceof PinOverlayFragment)) {
			PinOverlayFragment frag = PinOverlayFragment.getInstance(modulus,exponent,serverRandom,message,
					issuerId,last4digit);
			// Routing results to this activity makes pinBlockSuccess and pinBlockFailure receive
			// the outcome of the PIN entry.
			frag.setCallback(this);
			FragmentTransaction ft = fr.beginTransaction();
			ft.add(R.id.container_cfapin_overlay, frag, "PIN_OVERLAY_FRAGMENT");
			ft.commit();
		}
	}

	private void showOtherIssuerPinOverlay(String serverRandom, View pinblockLayout, String modulus, String exponent,
										   String message, String issuerId, String last4digit) {
		Logger2.logDebug(LOGTAG, "doPinFlow" + " - serverRandom : " + serverRandom);
		pinblockLayout.setVisibility(View.VISIBLE);
		FragmentManager fr = getSupportFragmentManager();

		// A separate tag keeps this overlay's lookup independent of the card-logo overlay.
		Fragment pinFrag = getSupportFragmentManager().findFragmentByTag("PIN_OVERLAY_FRAGMENT_OTHERS");

		if (!(pinFrag instanceof PinOverlayOtherIssuerIdFragment)) {
			PinOverlayOtherIssuerIdFragment frag = PinOverlayOtherIssuerIdFragment.getInstance(modulus,exponent,serverRandom,message,
					issuerId,last4digit);
			frag.setCallback(this);
			FragmentTransaction ft = fr.beginTransaction();
			ft.add(R.id.container_cfapin_overlay, frag, "PIN_OVERLAY_FRAGMENT_OTHERS");
			ft.commit();
		}
	}

	/**
	 * The pin block, issuer id and last four digits are passed to the CFA instance. If no instance
	 * is found, the activity still finishes with only a log line.
	 */
	@Override
	public void pinBlockSuccess(String pinBlockData, int issuerID, String last4digit) {
		Logger2.logDebug(LOGTAG, "->" + pinBlockData);
		CFABase cfaBase;
		cfaBase = NofService.getCFAInstance();
		if (cfaBase != null) {
			cfaBase.pinBlockSuccess(pinBlockData, issuerID,last4digit);
			if(!this.isFinishing())
				finish();

		} else {
			Logger2.logDebug(LOGTAG, "Could not retrieve CFA Instance");
		}
		// The isFinishing guard stops finish from being called again when the branch above already
		// called it.
		if(!this.isFinishing())
			finish();
	}

	/**
	 * Forwards the fragment's error code to the CFA instance; the activity finishes whether or not
	 * an instance exists.
	 */
	@Override
	public void pinBlockFailure(String errorCode) {
		CFABase cfaBase;
		cfaBase = NofService.getCFAInstance();
		if (cfaBase != null) {
			cfaBase.pinBlockFailure(errorCode);
			finish();
		} else {
			Logger2.logDebug(LOGTAG, "Could not retrieve CFA Instance");
		}
		if(!this.isFinishing())
			finish();
	}

	/**
	 * Backing out pauses VGuardService and reports failure code "9992" to the CFA instance, so the
	 * pending request receives a failure.
	 */
	@Override
	public void onBackPressed() {
		VGuardService.onActivityPaused();
		super.onBackPressed();
		CFABase cfaBase;
		cfaBase = NofService.getCFAInstance();
		if (cfaBase != null) {
			cfaBase.pinBlockFailure("9992");
			if(!this.isFinishing())
				finish();

		} else {
			Logger2.logDebug(LOGTAG, "Could not retrieve CFA Instance");
		}
	}

}
