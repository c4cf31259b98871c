package app.ui;

import android.view.View;
import android.webkit.WebView;

/**
 * Kind 0 moves the fragment's WebView back. Any other kind moves it forward.
 */
public final class WebNavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseFragment2 fragment;

    public WebNavigationClickListener(BaseFragment2 baseFragment, int kind) {
        this.kind = kind;
        this.fragment = baseFragment;
    }

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        WebView view2;
        switch (this.kind) {
            case 0:
                WebView view3 = this.fragment.webView;
                // Does nothing when the fragment has no WebView or there is no earlier page.
                if (view3 != null && view3.canGoBack() && (view2 = this.fragment.webView) != null) {
                    view2.goBack();
                    return;
                }
                return;
            default:
                WebView view4 = this.fragment.webView;
                // Does nothing when the fragment has no WebView or there is no later page.
                if (view4 != null && view4.canGoForward() && (view4 = this.fragment.webView) != null) {
                    view4.goForward();
                    return;
                }
                return;
        }
    }
}
