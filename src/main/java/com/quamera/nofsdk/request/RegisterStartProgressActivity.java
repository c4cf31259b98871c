/*
 * Shows a progress screen while registration's security scan and setup run, and closes when a
 * SCAN_COMPLETE local broadcast arrives. With progress enabled, which is the default, onCreate
 * registers the receiver and shows a ProgressDialogHelper. hideProgress dismisses the dialog and
 * unregisters the receiver, and it runs from onDestroy. The back button is ignored, so the screen
 * only closes on the broadcast or when the activity is destroyed.
 */
package com.quamera.nofsdk.request;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quamera.nofsdk.R;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.ProgressDialogHelper;

import java.util.ArrayList;

public class RegisterStartProgressActivity extends AppCompatActivity {
    public static final String LOG_TAG = "com.quamera.nofsdk.request.RegisterStartProgressActivity";
    public static String SCAN_COMPLETE = "com.quamera.sdk.scan.complete";
    public static String SHOW_PROGRESS = "com.quamera.sdk.isShowProgress";
    public static String SHOW_DEBUG = "com.quamera.sdk.isShowDebug";
    public LocalBroadcastManager mLocalBroadcastManager;
    /**
     * The broadcast may arrive on any thread, so finishing is moved to the UI thread; only
     * SCAN_COMPLETE closes the screen.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Logger2.logDebug(LOG_TAG, "Received Broadcast");
                    if (intent.getAction().equals(SCAN_COMPLETE)) {
                        RegisterStartProgressActivity.this.finish();
                    }
                }
            });
        }
    };
    public ProgressDialogHelper progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logDebug(LOG_TAG, "On Create");
        // Defaults to true when the extra is absent, which is how Registration starts this
        // activity.
        boolean isShowProgress = getIntent().getBooleanExtra(SHOW_PROGRESS, true);
        getIntent().getBooleanExtra(SHOW_DEBUG, true);
        setContentView(R.layout.activity_register_start_progress);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The receiver is registered only on this path, and it is paired with progressDialog being
        // non-null so hideProgress unregisters only when it registered.
        if (isShowProgress) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(SCAN_COMPLETE);
            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
            Logger2.logDebug(LOG_TAG, "Broadcast Create");
            progressDialog = ProgressDialogHelper.show(this, null);
        }
    }

    private void finishActivity() {
        // Finishes only after hideProgress has cleared the dialog; while it is set the activity
        // stays open.
        if (progressDialog == null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and unregisters the receiver so neither outlives the activity.
        hideProgress();
    }

    private void onDialogDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishActivity();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            // Unregister the receiver from every action it was registered for
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            BroadcastReceiver receiver = this.mBroadcastReceiver;
            localBroadcastManager.unregisterReceiver(receiver);
            Logger2.logDebug(LOG_TAG, "Unregister Broadcast");
            this.progressDialog = null;
        }

    }

    /**
     * Left empty so Back cannot close the screen before the scan completes.
     */
    @Override
    public void onBackPressed() {
    }
}
