/*
 * Checks whether runtime permissions are held and whether an activity class is declared in the
 * app's package, returning booleans taken from the masked values in xorKeys. hasPermission asks
 * ContextCompat about each permission and stops at the first one not granted, while
 * isActivityExists looks the component up through PackageManager.
 */
package com.caldefen.android.support.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

class Util {
    // XOR-masked constants, unmasked at each use
    static {
        long[] jArr = {700788848, 2108560986, 418160709};
        xorKeys = jArr;
    }
    public static boolean hasPermission(Context context, String[] permission) {
        boolean allow = (((int)xorKeys[1] ^ 0x7dae165a) & 1) != 0;
        // A null context or a null or empty array skips every check and returns the initial masked
        // value of allow.
        if (context != null && permission != null && permission.length > 0) {
            int size = permission.length;
            // Below the unmasked SDK threshold no grant is consulted and a fixed masked result is
            // returned.
            if (Build.VERSION.SDK_INT >= ((int)xorKeys[0] ^ 0x29c53067)) {
                for (int i = (int)xorKeys[1] ^ 0x7dae165a; i < size; i++) {
                    if (ContextCompat.checkSelfPermission(context, permission[i])
                            != PackageManager.PERMISSION_GRANTED) {
                        allow = false;
                        break;
                    }
                    // allow becomes true after each granted entry and false at the first denied
                    // one, so it ends true only if every visited entry is granted.
                    allow = true;
                }
            } else
                return (((int)xorKeys[2] ^ 0x18eca044) & 1) != 0;
        }
        return allow;
    }
    private static long[] xorKeys;
    public static boolean isActivityExists(Context context, Class<?> activityClass) {
        boolean exists = (((int)xorKeys[1] ^ 0x7dae165a) & 1) != 0;
        // Any exception, including NameNotFoundException for an undeclared activity, leaves exists
        // at its masked default.
        try {
            ComponentName componentName = new ComponentName(context, activityClass);
            try {
                PackageManager pm = context.getPackageManager();
                ActivityInfo activityInfo = pm.getActivityInfo(componentName,
                        PackageManager.GET_META_DATA);
                if (activityInfo != null)
                    return (((int)xorKeys[2] ^ 0x18eca044) & 1) != 0;
            } catch (PackageManager.NameNotFoundException e) {
            }
        } catch (Exception e) {
        }
        return exists;
    }

    public Util() {}
}
