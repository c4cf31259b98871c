/*
 * Reports WebView load errors to DiagnosticsLogger. Each error sets the category to "webview",
 * marks pending logs for flushing, appends a line with the error code and URL, sets the errorCode
 * and errorDesc keys and records an Exception named "webview". The request-based overload logs on
 * Android M and later, and the integer overload logs below M. Both are final, so subclasses cannot
 * replace the logging.
 */
package app.base.fragment;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import java.util.Objects;

public abstract class WebErrorHandler extends WebViewClient {
    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Below M this overload only calls super. A null error or request is logged as the text
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (error != null) {
                error.getErrorCode();
            }
            Integer num = null;
            Objects.toString(request != null ? request.getUrl() : null);
            DiagnosticsLogger.category = "webview";
            DiagnosticsLogger.flushPending = Boolean.TRUE;
            Integer code = error != null ? Integer.valueOf(error.getErrorCode()) : null;
            Uri uri = request != null ? request.getUrl() : null;
            DiagnosticsLogger.appendLog("onReceivedError code=" + code + " url=" + uri);
            Integer code2 = error != null ? Integer.valueOf(error.getErrorCode()) : null;
            DiagnosticsLogger.setCustomKey("errorCode", String.valueOf(code2));
            Uri uri2 = request != null ? request.getUrl() : null;
            // errorDesc holds the request URL, not an error description.
            DiagnosticsLogger.setCustomKey("errorDesc", String.valueOf(uri2));
            DiagnosticsLogger.recordException(new Exception("webview"));
            if (error != null) {
                num = Integer.valueOf(error.getErrorCode());
            }
            if ((num == null || num.intValue() != -6) && num != null) {
                num.intValue();
            }
        }
        // super runs on every SDK level, after any logging.
        super.onReceivedError(view, request, error);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Logs only below M, since from M on the request-based overload does the logging. This
        // overload does not call super.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            DiagnosticsLogger.category = "webview";
            DiagnosticsLogger.flushPending = Boolean.TRUE;
            DiagnosticsLogger.appendLog("onReceivedError code=" + errorCode + " url=" + failingUrl);
            DiagnosticsLogger.setCustomKey("errorCode", String.valueOf(errorCode));
            DiagnosticsLogger.setCustomKey("errorDesc", failingUrl);
            DiagnosticsLogger.recordException(new Exception("webview"));
        }
    }
}
