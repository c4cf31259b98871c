/*
 * Asks for runtime permissions on behalf of a caller and reports the outcome through a
 * ResultReceiver carried in the launch intent. onCreate reads the receiver, permission names and
 * request code from extras. If the permissions are already held, it replies at once. Otherwise it
 * calls requestPermissions and waits for onRequestPermissionsResult. onComplete packs the reply
 * into a Bundle, sends it and finishes the activity.
 */
package com.caldefen.android.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.caldefen.android.support.app.ActivityCompat;
import com.caldefen.android.support.content.ContextCompat;
import com.caldefen.android.support.os.ResultReceiver;

public class VGuardPermissionActivity extends Activity {
    // XOR-masked constants, unmasked at each use
    static {
        long[] jArr = {697467217, 779232859, 1871742952};
        xorKeys = jArr;
    }
    /**
     * Set from the launch intent. onComplete calls send on it unconditionally, so callers must
     * supply a receiver.
     */
    private ResultReceiver mResultReceiver;

    /**
     * Runs the same all-granted scan as Util.hasPermission against this activity, but with no SDK
     * check.
     */
    private synchronized boolean hasPermissions(String[] permissions) {
        boolean allow = (((int)xorKeys[1] ^ 0x2e72265a) & 1) != 0;
        if (permissions != null && permissions.length > 0) {
            int size = permissions.length;
            for (int i = (int)xorKeys[2] ^ 0x6f9087e8; i < size; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    allow = false;
                    break;
                }
                allow = true;
            }
        }
        return allow;
    }

    /**
     * The request code goes out both as the result code and inside the bundle. The receiving side
     * must read the same keys used here.
     */
    private synchronized void onComplete(int requestCode, String[] permissions,
            int[] grantResults) {
        Bundle b = new Bundle();
        b.putStringArray("permissions_array", permissions);
        b.putIntArray("grant_result", grantResults);
        b.putInt("request_code", requestCode);
        mResultReceiver.send(requestCode, b);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mResultReceiver = getIntent().getParcelableExtra("result_receiver");
            String[] permissions = getIntent().getStringArrayExtra("permissions_array");
            // When the extra is absent, the default is the masked value that
            // onRequestPermissionsResult also compares against, so the result still gets
            // forwarded.
            int requestCode = getIntent().
                    getIntExtra("request_code", (int)xorKeys[0] ^ 0x2992812e);
            if (!hasPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else {
                // The already-granted path builds its own grantResults, with size and filled slot
                // taken from masked constants, instead of one entry per permission.
                int[] grantResults = new int[((int)xorKeys[1] ^ 0x2e72265a)];
                grantResults[(int)xorKeys[2] ^ 0x6f9087e8] =
                        ((int)xorKeys[2] ^ 0x6f9087e8);
                onComplete(requestCode, permissions, grantResults);
            }
        } else {
            finish();
        }
    }
    private static long[] xorKeys;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results whose code equals the masked value are forwarded. Any other code leaves the
        // activity open without a reply.
        if (requestCode == ((int)xorKeys[0] ^ 0x2992812e)) {
            onComplete(requestCode,permissions, grantResults);
        }
    }
}
