/*
 * Writes each message the loaded page sends to its JavaScript console into the SDK debug log,
 * under the registration activity's tag.
 */
package com.quamera.nofsdk.request;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.TextBuilder;

public final class ConsoleLogChromeClient extends WebChromeClient {
    public ConsoleLogChromeClient() {
        super();
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger2.logDebug(NofRegistrationWebViewActivity.TAG,
                TextBuilder.createBuilder("Webview Console: ")
                        .append(consoleMessage.message())
                        .toString());
        // Returning false marks the message as not handled here, so WebView still applies its own
        // default handling.
        return false;
    }
}
