/*
 * Follows page loads in the registration WebView and reads and writes the activity's progress
 * dialog and timeout timer directly. On each page start it replaces the dialog and sets up a
 * PageTimeoutTask; on page finish it cancels the timer and dismisses the dialog. Certificate
 * errors stop the load, and navigations whose URL does not contain "resend" are handed to other
 * apps instead of being loaded here. Network and HTTP errors are only logged.
 */
package com.quamera.nofsdk.request;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamera.nofsdk.card.LogHelper;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.ProgressDialogHelper;
import com.quamera.nofsdk.card.TextBuilder;

import java.util.Timer;

public final class NofWebViewClient extends WebViewClient {
    /**
     * The activity whose fields this client and PageTimeoutTask share.
     */
    public final NofRegistrationWebViewActivity activity;

    public NofWebViewClient(final NofRegistrationWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoadResource(final WebView webView,
                                     final String url) {
        // Logs each resource URL; loading itself is left unchanged.
        LogHelper.logDebug("onLoadResource: ",
                url,
                NofRegistrationWebViewActivity.TAG);

        super.onLoadResource(webView, url);
    }

    @Override
    public final void onPageFinished(final WebView webView,
                                     final String url) {
        LogHelper.logDebug("Page Finished: ",
                url,
                NofRegistrationWebViewActivity.TAG);
        // Cancelling stops the timeout checks for the page that just finished, and purge removes
        // the cancelled task from the timer's queue.
        if (activity.timeoutTimer != null) {
            activity.timeoutTimer.cancel();
            activity.timeoutTimer.purge();
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException ignore) {
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(final WebView webView,
                                    final String url,
                                    final Bitmap favicon) {
        LogHelper.logDebug("Page started: ",
                url,
                NofRegistrationWebViewActivity.TAG);
        // For a destroyed activity it reports "9979" and returns before any dialog or timer is
        // created.
        if (activity.isDestroyed()) {
            activity.onRegistrationError("9979");
            return;
        }
        // Dismisses any earlier dialog so that only one is ever showing; a new one is shown only
        // while the activity is not finishing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (!activity.isFinishing()) {
            activity.progressDialog = ProgressDialogHelper.show(activity,
                    activity);
        }

        super.onPageStarted(webView, url, favicon);

        // A new Timer replaces any earlier one, which is cancelled first. The first check runs
        // after 30000 ms and then every 1000 ms until it is cancelled.
        if (activity.timeoutTimer != null) {
            activity.timeoutTimer.cancel();
        }
        activity.timeoutTimer = new Timer();
        PageTimeoutTask backgroundTask = new PageTimeoutTask(this,
                webView);
        activity.timeoutTimer
                .schedule(backgroundTask, 30000, 1000);
    }

    @Override
    public final void onReceivedError(final WebView view,
                                      final int errorCode,
                                      final String description,
                                      final String failingUrl) {
        // Only logs; the older error callback leaves WebView's default error handling in place.
        Logger2.logDebug(NofRegistrationWebViewActivity.TAG,
                TextBuilder.createBuilder("Error on URL: ")
                        .append(failingUrl)
                        .append(", Description: ")
                        .append(description)
                        .append(", Code: ")
                        .append(errorCode)
                        .toString());
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedHttpError(final WebView webView,
                                          final WebResourceRequest webResourceRequest,
                                          final WebResourceResponse webResourceResponse) {
        // Logs the status and reason phrase of the failing request; the load itself continues.
        Logger2.logDebug(NofRegistrationWebViewActivity.TAG,
                TextBuilder.createBuilder("Http Error occurred in ")
                        .append("url: ")
                        .append(webResourceRequest.getUrl())
                        .append(", ")
                        .append("Description: ")
                        .append(webResourceResponse
                                .getReasonPhrase())
                        .append(", Code: ")
                        .append(webResourceResponse
                                .getStatusCode())
                        .toString());
        super.onReceivedHttpError(webView,
                webResourceRequest,
                webResourceResponse);
    }

    @Override
    public final void onReceivedSslError(WebView webView,
                                         SslErrorHandler sslErrorHandler,
                                         SslError sslError) {
        Logger2.logDebug(NofRegistrationWebViewActivity.TAG,
                TextBuilder.createBuilder("SSL Error: ")
                        .append(sslError.toString())
                        .toString());
        // Never continue loading over a connection with a certificate error
        sslErrorHandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(
            final WebView webView,
            String url) {
        Logger2.logDebug(NofRegistrationWebViewActivity.TAG,
                "ShouldOverrideUrlLoading: " + url);
        if (url.contains("resend")) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        Intent intent = new Intent(
                "android.intent.action.VIEW", Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.logDebug(NofRegistrationWebViewActivity.TAG,
                    "No activity to handle: " + url);
        }
        return true;
    }
}
