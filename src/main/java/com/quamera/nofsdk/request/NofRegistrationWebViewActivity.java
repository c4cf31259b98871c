/*
 * Runs the registration flow inside a WebView and reports its outcome to the registration instance
 * held by NofService. onCreate builds the HTTP helper and encoder, then the toolbar, then a
 * view-less data fragment that does the request work, then the WebView, and after a short delay
 * asks the fragment to load the page. The fragment reports back through the RegistrationView
 * methods: a successful request loads the returned HTML into the WebView. Page scripts call
 * JsBridge, which hands JWE strings to the fragment. doPinFlow shows a PIN overlay, and its
 * callback passes the PIN block back to the fragment to load the OTP page. Each terminal path
 * calls onResult at most once and finishes, and the progress dialog and timeout timer are shared
 * with NofWebViewClient and PageTimeoutTask.
 */
package com.quamera.nofsdk.request;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalnovex.netspay.host.OkhttpHelper;
import com.quamera.nofsdk.R;
import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.NetworkChecker;
import com.quamera.nofsdk.card.ProgressDialogHelper;
import com.quamera.nofsdk.card.TextBuilder;
import com.quamera.nofsdk.model.RegPopulateInfo;
import androidx.core.content.ContextCompat;
import json.JsonEncoder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Timer;

public class NofRegistrationWebViewActivity extends AppCompatActivity
        implements PinOverlayFragment.PinBlockCallback,
        NofRegistrationDataFragment.RegistrationView,
        DialogInterface.OnCancelListener {

    /**
     * Intent extra keys read by initializeDataFragment; prefill data is built only when both
     * values are present and non-empty.
     */
    public static final String NATIONALITY_EXTRA =
            "ARGS.NATIONALITY_EXTRA";
    public static final String ID_NUMBER_EXTRA =
            "ARGS.ID_NUMBER_EXTRA";
    /**
     * Shared log tag, also used by the web client, the chrome client and the timeout task.
     */
    public static final String TAG =
            NofRegistrationWebViewActivity.class.getName();
    /**
     * Set by initializeDataFragment before the WebView is set up, because JsBridge captures it;
     * the PIN callbacks also forward to it.
     */
    public NofRegistrationDataFragment dataFragment;
    // ACTIVITY PARAMS
    public OkhttpHelper okhttpHelper;
    /**
     * Passed to the data fragment only when a new fragment is created; a fragment found by tag
     * keeps whatever it already holds.
     */
    public JsonEncoder registrationHandler;
    /**
     * Dismissed in onDestroy if it is still showing.
     */
    public AlertDialog debugWarningDialog = null;
    // UI PARAMS
    public WebView webView;
    /**
     * Hidden until doPinFlow makes it visible to host the PIN overlay.
     */
    public View pinOverlayContainer;
    /**
     * Replaced by NofWebViewClient on every page start and dismissed on many paths, so each use
     * checks for null and isShowing first.
     */
    public ProgressDialogHelper progressDialog;
    /**
     * Null until the first page start; NofWebViewClient creates and replaces it, and both the web
     * client and PageTimeoutTask cancel it.
     */
    public Timer timeoutTimer;

    private Location getLastKnownLocation() {
        int fineLocationPermission = ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager =
                (LocationManager) getSystemService(
                        Context.LOCATION_SERVICE);
        // Holds the latest known location
        Location lastKnownLocation = null;
        if (locationManager != null) {
            List<String> providerList =
                    locationManager.getProviders(true);
            for (String provider : providerList) {
                Location thisProviderLocation =
                        locationManager.getLastKnownLocation(
                                provider);
                lastKnownLocation = thisProviderLocation;
            }
        }
        return lastKnownLocation;
    }

    private void initializeDataFragment() {
        String nationality = getIntent()
                .getStringExtra(
                        NATIONALITY_EXTRA);
        String idNumber = getIntent()
                .getStringExtra(
                        ID_NUMBER_EXTRA);
        RegPopulateInfo regPopulateInfo = null;
        // Prefill stays null unless both extras are non-empty; for example, a nationality with an
        // empty ID number gives null.
        if (nationality != null && idNumber != null && !nationality
                .isEmpty() && !idNumber
                .isEmpty()) {
            regPopulateInfo = new RegPopulateInfo(nationality, idNumber);
        }
        // Looking the fragment up by tag first means a second call reuses it instead of adding a
        // duplicate.
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("DATA_FRAGMENT");
        if (fragment instanceof NofRegistrationDataFragment) {
            dataFragment = (NofRegistrationDataFragment) fragment;
        } else {
            dataFragment = NofRegistrationDataFragment
                    .newInstance(this,
                            okhttpHelper,
                            registrationHandler,
                            regPopulateInfo);
            FragmentManager fragManager = getSupportFragmentManager();
            fragManager.getClass();
            FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
            // A container id of 0 attaches the fragment without putting it in any view, so it only
            // carries logic and state.
            fragmentTransaction.add(0, dataFragment,
                    "DATA_FRAGMENT");
            // Commits even if state was already saved, where commit() would throw an
            // IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Runs in both branches so that a reused fragment also reports to this activity.
        dataFragment.setView(this);
    }

    private void initializeUiElements() {
        webView = findViewById(R.id.wv_registration);
        pinOverlayContainer = findViewById(R.id.container_pin_overlay);
        Toolbar toolbar = findViewById(R.id.toolbarCst);
        ActionBar actionBar = getSupportActionBar();
        // When the theme supplies an action bar, it shows the up arrow and the custom toolbar is
        // hidden.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setVisibility(View.GONE);
        } else {
            // With no icon id (0) and no background set in NofService, there is nothing to style,
            // so the toolbar stays hidden.
            if (NofService.getNavigationIcon() == 0 && NofService.getNavigationBgColor() == null) {
                toolbar.setVisibility(View.GONE);
            } else {
                if (NofService.getNavigationIcon() > 0) {
                    toolbar.setNavigationIcon(NofService.getNavigationIcon());
                }
                if (NofService.getNavigationBgColor() != null) {
                    toolbar.setBackground(NofService.getNavigationBgColor());
                }
                // Tapping the navigation icon ends the flow the same way as Back.
                toolbar.setNavigationOnClickListener(
                        view -> onBackPressed());
            }
        }
    }

    private void initializeWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to reach JsBridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setSaveFormData(false);
        WebViewClient webClient = new NofWebViewClient(this);
        // The page calls the bridge as window.webview, for example webview.processPin(jwe); only
        // methods marked @JavascriptInterface are exposed.
        webView.addJavascriptInterface(new JsBridge(dataFragment),
                "webview");
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new ConsoleLogChromeClient());
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        // Passing true also clears the disk cache, so each run fetches resources again; the
        // history is cleared as well.
        webView.clearCache(true);
        webView.clearHistory();
    }

    private void loadRegistrationPage() {
        Logger2.logDebug(TAG,
                TextBuilder.createBuilder("loadRegistrationPage ==")
                        .append(isDestroyed())
                        .append(" - ")
                        .append(isFinishing())
                        .append(" ")
                        .toString());
        // A destroyed activity cannot show a dialog, so the flow fails at once with this code.
        if (isDestroyed()) {
            Logger2.logDebug(TAG, "come to here");
            onRegistrationError("9979");
            return;
        }
        // This activity is the cancel listener, so cancelling the dialog goes through onCancel and
        // onBackPressed and returns false with "9992".
        progressDialog = ProgressDialogHelper.show(this, this);
        // Waits 500 ms on the current thread's looper, then asks the fragment to load the page;
        // the result comes back through onRegistrationRequestSuccess or
        // onRegistrationRequestFailure.
        new Handler(Looper.myLooper()).postDelayed(() -> dataFragment
                .loadRegistrationPage(), 500);
    }

    /**
     * Dismisses progress, finishes, and then reports success and response. Nothing is reported when no
     * registration instance is set.
     */
    private void returnResult(boolean success, String response) {
        // finish() only schedules teardown, so the callback below still runs afterwards in the
        // same call.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
        if (NofService.getRegistrationInstace() != null) {
            NofService.getRegistrationInstace().onResult(success, response);
        }
    }

    private void showDebugWarning(DialogInterface.OnClickListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setCancelable(false);
            int debugWarning = R.string.debug_warning;
            builder.setMessage(debugWarning);
            builder.setPositiveButton("OK", listener);
            debugWarningDialog = builder.create();
            debugWarningDialog.show();
        }, 300);
    }

    @Override
    public void doPinFlow(String clientPublicKeyModulus,
                          String clientPublicKeyExponent,
                          String sessionId) {
        // Runs the overlay work on the UI thread, so callers on any thread can use it.
        runOnUiThread(() -> {
            LogHelper.logDebug("doPinFlow - serverRandom : ",
                    sessionId, TAG);
            // The container is shown even when the overlay already exists, so a repeated call only
            // makes it visible again.
            pinOverlayContainer.setVisibility(View.VISIBLE);
            FragmentManager fragManager = getSupportFragmentManager();
            Fragment pinFragment = getSupportFragmentManager().findFragmentByTag(
                    "PIN_OVERLAY_FRAGMENT");
            // An overlay that already exists under this tag is kept as it is, and the new key and
            // session values are not applied to it.
            if (pinFragment instanceof PinOverlayFragment) {
            } else {
                PinOverlayFragment overlayFragment =
                        PinOverlayFragment.getInstance(
                                clientPublicKeyModulus,
                                clientPublicKeyExponent,
                                sessionId,
                                "Please enter your card PIN",
                                "9999",
                                "8888");
                // The overlay reports back through pinBlockSuccess or pinBlockFailure.
                overlayFragment.setCallback(this);
                fragManager.getClass();
                FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
                fragmentTransaction.add(
                        R.id.container_pin_overlay,
                        overlayFragment, "PIN_OVERLAY_FRAGMENT");
                // Plain commit, unlike the data fragment's, throws if state has already been
                // saved.
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Neither calls super nor moves back in the WebView history; any Back ends registration
        // with false and "9992", and the history size is only logged.
        WebBackForwardList mWebBackForwardList =
                webView.copyBackForwardList();
        Logger2.logDebug(TAG,
                TextBuilder.createBuilder("webview url ")
                        .append("history size()")
                        .append(": ")
                        .append(mWebBackForwardList.getSize())
                        .toString());
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // VGuardService is notified before the result is returned.
        VGuardService.onActivityPaused();
        returnResult(false, "9992");
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Reached when the progress dialog is cancelled, and handled exactly like Back.
        Logger2.logDebug(TAG, "onCancel...");
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated, so it reports a failure and
        // stops without building any UI.
        if (bundle != null) {
            Logger2.logDebug(TAG, " finish it");
            returnResult(false, "9992");
            return;
        }
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_nofregistration_webview);
        Logger2.logDebug(TAG, "onCreate Event");
        NetworkChecker networkChecker = new NetworkChecker();
        // Order matters: the helper and encoder must exist before the fragment is created, and the
        // views and fragment must exist before the WebView setup, which uses webView and
        // dataFragment.
        okhttpHelper = new OkhttpHelper(networkChecker.createClient());
        registrationHandler = new JsonEncoder();
        initializeUiElements();
        initializeDataFragment();
        Logger2.logDebug(TAG, "initializeWebView");
        initializeWebView();
        loadRegistrationPage();
    }

    @Override
    public void onDestroy() {
        Logger2.logDebug(TAG, "onDestroy aaa");
        // A dialog still showing when its activity is destroyed leaks its window, so both are
        // dismissed here.
        super.onDestroy();
        if (debugWarningDialog != null && debugWarningDialog.isShowing()) {
            debugWarningDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Selecting the item with this id ends the flow the same way as Back.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onProcessError(String keyError) {
        Registration registration =
                NofService.getRegistrationInstace();
        if (registration != null) {
            registration.onResult(false, keyError);
            finish();
            return;
        }
        Logger2.logDebug(TAG,
                "Could not retrieve Registration Instance");
        finish();
    }

    @Override
    public void onRegistrationCompleted(String data) {
        Registration registration =
                NofService.getRegistrationInstace();
        if (registration != null) {
            // Non-null data is reported as success after a 700 ms delay on the main thread,
            // followed by finish; null data is reported at once as failure with a null response.
            if (data != null) {
                new Handler(Looper.getMainLooper())
                        .postDelayed(() -> {
                            registration.onResult(true, data);
                            finish();
                        }, 700);
            } else {
                registration.onResult(false, null);
                finish();
            }
        } else {
            Logger2.logDebug(TAG,
                    "Could not retrieve Registration Instance");
            finish();
        }
    }

    @Override
    public void onRegistrationError(String errorCode) {
        Logger2.logDebug(TAG,
                TextBuilder.createBuilder("Registration error: ")
                        .append(errorCode)
                        .toString());
        Registration registration =
                NofService.getRegistrationInstace();
        if (registration != null) {
            registration.onResult(false, errorCode);
            finish();
            return;
        }
        Logger2.logDebug(TAG,
                "Could not retrieve Registration Instance");
        finish();
    }

    @Override
    public void onRegistrationPinRequestFailure(
            String keyError) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Registration registration =
                NofService.getRegistrationInstace();
        if (registration != null) {
            registration.onResult(false, keyError);
        }
        finish();
    }

    /**
     * To load webview data
     */
    @Override
    public void onRegistrationPinRequestSuccess(String web) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Logger2.logDebug(TAG,
                TextBuilder.createBuilder("NofService.getNofWebRegistrationUrl():")
                        .append(NofService
                                .getNofWebRegistrationUrl())
                        .toString());

        // The NofService URL serves as the base for relative links and as the page origin; the
        // history URL is left null.
        webView.loadDataWithBaseURL(
                NofService
                        .getNofWebRegistrationUrl(),
                web,
                "text/html",
                StandardCharsets.UTF_8.name(),
                null);
    }

    @Override
    public void onRegistrationRequestFailure(
            String keyError) {
        // Only the dismissal is posted to the main thread; the report and finish() below run right
        // away on the calling thread.
        new Handler(Looper.getMainLooper())
                .post(() -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                });
        Registration nofRegistrationInstace =
                NofService.getRegistrationInstace();
        if (nofRegistrationInstace != null) {
            nofRegistrationInstace.onResult(false,
                    keyError);
        }
        finish();
    }

    @Override
    public void onRegistrationRequestSuccess(
            final String web) {
        // All the dialog and WebView work is posted to the main thread, so the fragment may call
        // this from any thread.
        new Handler(Looper.getMainLooper())
                .post(() -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Logger2.logDebug(TAG,
                            TextBuilder.createBuilder("NofService.getNofWebRegistrationUrl():")
                                    .append(NofService
                                            .getNofWebRegistrationUrl())
                                    .toString());
                    webView.loadDataWithBaseURL(
                            NofService
                                    .getNofWebRegistrationUrl(),
                            web,
                            "text/html",
                            StandardCharsets.UTF_8.name(),
                            null);
                });
    }

    @Override
    public void onRegistrationResponseNotFound() {
        Logger2.logDebug(TAG,
                "Registration response not found");
        Registration registration =
                NofService.getRegistrationInstace();
        if (registration != null) {
            // A missing response is reported as failure with code "9996".
            registration.onResult(false, "9996");
            finish();
            return;
        }
        Logger2.logDebug(TAG,
                "Could not retrieve Registration Instance");
        finish();
    }

    @Override
    public void pinBlockFailure(String errorCode) {
    }

    @Override
    public void pinBlockSuccess(String pin,
                                int pinReference,
                                String sessionId) {
        // Passes the PIN block, its reference and the session to the fragment, which loads the OTP
        // page.
        dataFragment.loadOtpPage(pin, pinReference,
                sessionId);
    }

    /**
     * Methods called from page JavaScript; WebView invokes them on its own background thread, not
     * on the UI thread.
     */
    public final class JsBridge {
        // JAVASCRIPT INTERFACE TO WEBVIEW HTML
        public WeakReference<NofRegistrationDataFragment> fragmentRef;

        public JsBridge(
                NofRegistrationDataFragment dataFragment) {
            this.fragmentRef = new WeakReference<>(
                    dataFragment);
        }

        /**
         * Returns false when the reference was never set or the fragment has been collected; each
         * bridge call checks it first.
         */
        public final boolean isFragmentAlive() {
            return this.fragmentRef != null && this.fragmentRef
                    .get() != null;
        }

        @JavascriptInterface
        public void processError(String errorCode) {
            Logger2.logDebug(TAG,
                    "Webview JS called: processError(errorCode)");
            if (isFragmentAlive()) {
                dataFragment.onReceiveProcessError(
                        errorCode);
            }
        }

        @JavascriptInterface
        public void processPin(String jwe) {
            Logger2.logDebug(TAG,
                    "Webview JS called: processPin(jwe)");
            if (isFragmentAlive()) {
                this.fragmentRef.get()
                        .onReceiveRegistrationResponseJwe(
                                jwe);
            } else {
                Logger2.logDebug(TAG,
                        "Fragment not reachable");
            }
        }

        @JavascriptInterface
        public void processRegistrationResponse(
                String jwe) {
            Logger2.logDebug(TAG,
                    "Webview JS called: processRegistrationResponse(jwe)");
            if (isFragmentAlive()) {
                dataFragment.onReceiveRegistrationPinResponseJwe(
                        jwe);
            } else {
                Logger2.logDebug(TAG,
                        "Fragment not reachable");
            }
        }

        @JavascriptInterface
        public void processSecureResponse(
                String jwe) {
            Logger2.logDebug(TAG,
                    "Webview JS called: processSecureResponse(secureResponse)");
            if (isFragmentAlive()) {
                dataFragment
                        .onReceiveRegistrationResponseJwe(
                                jwe);
            }
        }
    }
}
