/*
 * Page-load timeout check run by the Timer that NofWebViewClient creates. Each run posts to the
 * main thread, because the WebView must be read there, and fails registration with "9979" if the
 * page has not fully loaded. It keeps running every second until onPageFinished or a timeout
 * cancels the timer.
 */
package com.quamera.nofsdk.request;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.quamera.nofsdk.card.Logger2;

import java.util.TimerTask;

public final class PageTimeoutTask extends TimerTask {
    public final NofWebViewClient client;
    public final WebView webView;

    public PageTimeoutTask(NofWebViewClient nofWebViewClient,
                           WebView webView) {
        this.client = nofWebViewClient;
        this.webView = webView;
    }

    /**
     * A progress below 100 means the page is not complete. For example, a page at 80 when the
     * first check runs at 30 s cancels the timer, dismisses the dialog and reports the error; a
     * page at 100 is left alone until the next check.
     */
    private void checkPageTimeout(WebView webView) {
        if (webView.getProgress() < 100) {
            Logger2.logDebug(NofRegistrationWebViewActivity.TAG,
                    "Page Time out");
            client.activity.timeoutTimer.cancel();
            client.activity.timeoutTimer.purge();
            if (client.activity.progressDialog != null && client.activity.progressDialog.isShowing()) {
                client.activity.progressDialog.dismiss();
            }
            client.activity.onRegistrationError("9979");
        }
    }

    @Override
    public final void run() {
        // run executes on the Timer's own thread, so the check is posted to the main looper.
        new Handler(Looper.getMainLooper())
                .post(() -> checkPageTimeout(webView));
    }
}
