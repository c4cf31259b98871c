/*
 * Click listener for a web view's navigation buttons: kind 0 steps back in the fragment's WebView
 * history and any other kind steps forward. Each step happens only when the WebView exists and has
 * history in that direction, so the click is ignored otherwise.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

public final class WebNavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseFragment fragment;

    public WebNavigationClickListener(BaseFragment baseFragment, int kind) {
        this.kind = kind;
        this.fragment = baseFragment;
    }

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        WebView webView;
        switch (this.kind) {
            case 0:
                WebView backWebView = this.fragment.webView;
                // webView is read again after canGoBack, so the step uses whatever view the
                // fragment holds at that moment.
                if (backWebView != null && backWebView.canGoBack() && (webView = this.fragment.webView) != null) {
                    webView.goBack();
                    return;
                }
                return;
            default:
                WebView forwardWebView = this.fragment.webView;
                if (forwardWebView != null && forwardWebView.canGoForward() && (forwardWebView = this.fragment.webView) != null) {
                    forwardWebView.goForward();
                    return;
                }
                return;
        }
    }
}
