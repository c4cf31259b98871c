package com.pririmex.digital.theming;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

public class AppNightMode {
    /**
     * Acts only when the flag is 1 or 2 and the SDK is below 31; otherwise the resources are left
     * untouched.
     */
    public void makeNightAware(Context context) {
        int appNightMode = AppCompatDelegate.getDefaultNightMode();
        if (appNightMode != AppCompatDelegate.MODE_NIGHT_YES
        && appNightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            //no night mode flag has been set, let the systems config take over
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //Night mode is automatically aware on 12+ devices
            return;
        }

        //Manually set resources to respect night mode
        Configuration config = context.getResources().getConfiguration();
        // Clear the night bits first. OR-ing YES (0x20) over an existing NO (0x10) would leave
        // 0x30, with both set.
        config.uiMode = config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK;
        if (appNightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            config.uiMode = config.uiMode | Configuration.UI_MODE_NIGHT_YES;
        } else if (appNightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            config.uiMode = config.uiMode | Configuration.UI_MODE_NIGHT_NO;
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
