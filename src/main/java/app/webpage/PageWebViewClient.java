/*
 * WebView client for a notification detail page that ties page-load events to the fragment's
 * state. When a load starts, the fragment's error state is cleared. When a load finishes, the
 * progress indicator is dismissed and the notification is then reported as seen. An HTTP error on
 * the main frame marks the page as not loaded. The seen report needs a non-null notification id,
 * presenter, API holder and ApiClient instance, and any missing one silently skips the request.
 */
package app.webpage;

import app.base.fragment.BaseWebErrorClient;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import api.client.ApiClient;
import api.client.NotificationApi;

import app.api.prepaid.PrepaidApiHolder;

import app.core.TaggedAdapter;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import java.util.ArrayList;
import java.util.Objects;

import app.webpage.PageSession;

public final class PageWebViewClient extends BaseWebErrorClient {
    public final NotificationDetailFragment fragment;

    public PageWebViewClient(NotificationDetailFragment notificationDetailFragment) {
        this.fragment = notificationDetailFragment;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Progress is dismissed before the seen request, so it is hidden even when that request is
        // skipped.
        this.fragment.dismissProgress();
        NotificationDetailFragment notificationDetailFragment = this.fragment;
        Number notificationId = notificationDetailFragment.notificationId;
        if (notificationId != null) {
            long id = notificationId.longValue();
            PageSession pageSession = notificationDetailFragment.presenter;
            if (pageSession != null) {
                PrepaidApiHolder apiHolder = pageSession.apiHolder;
                if (apiHolder != null) {
                    // The endpoint takes a list, but here the list holds exactly one id; for
                    // example, notificationId 42 sends [42].
                    ArrayList<Long> ids = new ArrayList<>();
                    ids.add(Long.valueOf(id));
                    ApiClient instance = ApiClient.getInstance();
                    if (instance != null) {
                        // The outcome of the request goes to a TaggedAdapter built over the same
                        // API holder.
                        instance.request(((NotificationApi) apiHolder.service).markSeen(ids), new TaggedAdapter(apiHolder, 9));
                    }
                }
            }
        }
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // This runs at the start of each load, so an error from an earlier load does not carry
        // over.
        this.fragment.clearErrorState();
    }

    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        NotificationDetailFragment notificationDetailFragment = this.fragment;
        // Only a main-frame failure clears loaded; errors on other requests, such as subresources,
        // leave it unchanged.
        if (request != null && request.isForMainFrame()) {
            notificationDetailFragment.loaded = false;
        }
        String tag = notificationDetailFragment.TAG;
        if (request != null) {
            request.isForMainFrame();
        }
        Objects.toString(request != null ? request.getUrl() : null);
        Boolean loggingEnabled = DiagnosticsLogger.enabled;
    }
}
