/*
 * Base activity that takes the ScanHelper instance as its VGuard, wraps it in an
 * ActivityLifecycleHook and registers a VGuardBroadcastReceiver with LocalBroadcastManager for one
 * action, whose name comes from decodeString. onResume and onPause pass the hook to the VGuard,
 * with the activity as context on resume, and onDestroy unregisters the receiver. Any exception
 * during setup is swallowed, so mVGuard or the receiver may stay null; the later callbacks check
 * for that.
 */
package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import com.quamera.nofsdk.card.IntMixer;
import com.caldefen.android.ScanHelper;

public class VGuardActivity extends Activity {

	private static long[] keys = new long[3];

	public VGuard mVGuard;
	private VGuardLifecycleHook lifecycleHook;
	private VGuardBroadcastReceiver broadcastReceiver;

	static {
		keys[0] = 893240824L;
		keys[1] = 204188468L;
		keys[2] = 856759202L;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			mVGuard = ScanHelper.getInstance(this);

			// Casts the VGuard back to ScanHelper; a ClassCastException here is caught below,
			// leaving the hook and receiver unset.
			lifecycleHook = new ActivityLifecycleHook((ScanHelper) mVGuard);
			broadcastReceiver = new VGuardBroadcastReceiver(this);
			LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(decodeString("\ua378\ua365\ua36b\ua377\ua320\ua36f\ua360\ua36a\ua37c\ua361\ua367\ua36a\ua320\ua378\ua369\ua37b\ua36f\ua37c\ua36a\ua320\ua348\ua367\ua360\ua367\ua37d\ua366")));
		} catch (Exception e) {
		}

	}

	@Override
	public void onDestroy() {
	    
	    // Null when onCreate failed before the receiver was created, so there is nothing to
	    // unregister.
	    if( broadcastReceiver != null )
	    {
	        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
	    }
	    
		super.onDestroy();
	}

	@Override
    public void onPause()
    {
        super.onPause();

        if (mVGuard != null)
            mVGuard.onPause(lifecycleHook);
    }

	@Override
    public void onResume() {
        super.onResume();

        if (mVGuard != null)
            mVGuard.onResume(lifecycleHook, this);
    }

	// Decodes an encoded string character by character using the key table
	public static String decodeString(String s) {
		StringBuilder builder = new StringBuilder();
		long stepKey;
		int notIndex;
		// The starting index and the step after each character are computed from the key table and
		// the previous index, so the characters visited depend on those key values.
		for (int index = (int) VGuardActivity.keys[0] ^ 0x353dc5f8; index < s.length(); index = index + ((int) stepKey ^ 0x33111ba3)
				+ ((int) stepKey ^ 0x33111ba3) + (~((int) stepKey ^ 0x33111ba3) | notIndex) + (((int) stepKey ^ 0x33111ba3) + index
				- (((int) stepKey ^ 0x33111ba3) + index + ((int) stepKey ^ 0x33111ba3) + (~((int) stepKey ^ 0x33111ba3) | notIndex)))) {
			char charAt = s.charAt(index);
			long[] keys = VGuardActivity.keys;
			long key1 = keys[1];
			long key2 = keys[2];
			int notChar = ~charAt;
			// Each output character is IntMixer.mix of the input character combined with terms
			// derived from keys[1] and keys[2].
			builder.append((char) IntMixer.mix(charAt + ((int) key1 ^ 0xc2b083a) + ((int) key2 ^ 0x33111ba3),
					notChar | ~((int) key1 ^ 0xc2b083a), ((int) key1 ^ 0xc2b083a) + charAt,
					((int) key1 ^ 0xc2b083a) + charAt + ((int) key2 ^ 0x33111ba3) + (~((int) key1 ^ 0xc2b083a) | notChar)));
			// stepKey and notIndex are set here and read only in the loop's update expression,
			// which runs after this body.
			stepKey = VGuardActivity.keys[2];
			notIndex = ~index;
		}
		return builder.toString();
	}

}
