/*
 * Web view client that shows the owning microsite fragment's loading state from page start until
 * the page finishes. It then calls postUpdate on the fragment with 150.
 */
package app.webview;

import app.base.fragment.WebErrorHandler;

import android.graphics.Bitmap;
import android.webkit.WebView;

public final class PageLoadClient extends WebErrorHandler {
    public final MicrositeFragment owner;

    public PageLoadClient(MicrositeFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The superclass handler runs before the owner is updated, here and in onPageStarted.
        super.onPageFinished(view, url);
        this.owner.hideLoading();
        this.owner.postUpdate(150L);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.owner.showLoading();
    }
}
