/*
 * Answers geolocation prompts from web pages, allowing only an origin whose host, scheme and port
 * match the page this client was created with. The retain argument is always false, so no decision
 * is remembered.
 */
package app.webview;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public final class GeolocationChromeClient extends WebChromeClient {
    // The address the microsite was opened with: only a page of its origin is given the location.
    private final Uri page;

    public GeolocationChromeClient(String pageUrl) {
        // String.valueOf turns a null URL into the text "null", so Uri.parse never receives null.
        this.page = Uri.parse(String.valueOf(pageUrl));
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The superclass call happens first; the callback is then invoked with this class's own
        // decision.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        if (callback != null) {
            Uri asking = Uri.parse(String.valueOf(origin));
            // Hosts and schemes compare without regard to case, and a page with no host denies
            // every origin. An explicit port on one side and none on the other differ, because
            // getPort returns -1 when no port is given.
            boolean sameOrigin = page.getHost() != null && page.getHost().equalsIgnoreCase(asking.getHost())
                    && String.valueOf(page.getScheme()).equalsIgnoreCase(asking.getScheme()) && page.getPort() == asking.getPort();
            callback.invoke(origin, sameOrigin, false);
        }
    }
}
