/*
 * Acts as a pass-through screen for links. Launcher.start opens it with a URL extra, which
 * onResume shows in a Custom Tab; when the user comes back, the activity finishes. Incoming VIEW
 * intents whose data starts with netsapp are instead forwarded by handleIntent to whichever of
 * VelvoVoActivity, VCCAddVehicleActivity or MainActivity is active, and the activity finishes. The
 * static active flag records whether an instance is alive: onCreate sets it and onDestroy clears
 * it.
 */
package com.renretia.unified.nets.modules.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.renretia.unified.nets.modules.main.view.MainActivity;
import com.renretia.unified.nets.modules.vcc.velvovo.master.view.VelvoVoActivity;
import com.renretia.unified.nets.modules.vcc.vehicles.add.view.VCCAddVehicleActivity;

import com.renretia.unified.nets.utils.AppFlags;

public final class ProcessActivity extends AppCompatActivity {
    public static boolean active;
    public static final Launcher LAUNCHER = new Launcher();
    /**
     * True between opening the Custom Tab and the next resume, so that resume knows the user came
     * back from the browser.
     */
    public boolean launched;
    public String url = "";

    public static final class Launcher {

        /**
         * The action is VIEW but no data is attached, so the netsapp check in handleIntent fails
         * and the URL extra drives onResume instead.
         */
        public final void start(Context context, String nextUrl) {
            Intrinsics.checkNotNullParameter(nextUrl, "nextUrl");
            Boolean logEnabled = AppFlags.enabled;
            Intent intent = new Intent(context, ProcessActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("URL_EXTRA", nextUrl);
            context.startActivity(intent);
        }
    }

    // Routes "netsapp" callback links back to whichever waiting screen is currently active.
    public final void handleIntent(Intent intent) {
        Intent target = null;
        if (intent != null) {
            String action = intent.getAction();
        }
        Uri data = intent != null ? intent.getData() : null;
        if (data != null) {
            String uri = data.toString();
        }
        Boolean logEnabled = AppFlags.enabled;
        data = intent != null ? intent.getData() : null;
        String action = intent != null ? intent.getAction() : null;
        if (Intrinsics.areEqual(action, "android.intent.action.VIEW") && StringsKt.startsWith(String.valueOf(data), "netsapp", false)) {
            // If both screens are active, VelvoVoActivity wins because it is checked first.
            if (StringsKt.contains(String.valueOf(data), "vehicle/callback", false)) {
                if (VelvoVoActivity.isActive) {
                    target = new Intent(this, VelvoVoActivity.class);
                } else if (VCCAddVehicleActivity.isActive) {
                    target = new Intent(this, VCCAddVehicleActivity.class);
                }
            } else if (StringsKt.contains(String.valueOf(data), "myinfo/callback", false) || StringsKt.contains(String.valueOf(data), "spprof/cb", false)) {
                if (VelvoVoActivity.isActive) {
                    target = new Intent(this, VelvoVoActivity.class);
                } else if (MainActivity.isActive) {
                    target = new Intent(this, MainActivity.class);
                }
            }
            // If no matching screen is active, target stays null and nothing is started, but the
            // activity still finishes below and the link is dropped.
            if (target != null) {
                // Brings the existing screen forward instead of creating a new one.
                target.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                target.setAction("android.intent.action.VIEW");
                target.setData(intent.getData());
                startActivityForResult(target, 577);
            }
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        Boolean logEnabled = AppFlags.enabled;
        // A missing extra becomes empty, so onResume skips the browser step.
        String urlExtra = getIntent().getStringExtra("URL_EXTRA");
        if (urlExtra == null) {
            urlExtra = "";
        }
        this.url = urlExtra;
        // The launching intent is handled here, and any later intent is handled in onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Boolean logEnabled = AppFlags.enabled;
        active = false;
    }

    // Opens the pending URL in a browser tab once, then finishes when the user comes back.
    @Override
    public final void onResume() {
        super.onResume();
        if (this.url.length() > 0) {
            CustomTabsIntent tabIntent = new CustomTabsIntent.Builder().build();
            tabIntent.intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Boolean logEnabled = AppFlags.enabled;
            tabIntent.intent.setData(Uri.parse(this.url));
            ContextCompat.startActivity(this, tabIntent.intent, null);
            // Clearing url before the user returns makes the next onResume take the finish branch
            // instead of opening the tab again.
            this.url = "";
            this.launched = true;
        } else if (this.launched && this.url.length() == 0) {
            Boolean logEnabled = AppFlags.enabled;
            this.launched = false;
            finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The new intent is passed straight on; getIntent() still returns the original one because
        // setIntent is not called.
        super.onNewIntent(intent);
        Boolean logEnabled = AppFlags.enabled;
        handleIntent(intent);
    }
}
