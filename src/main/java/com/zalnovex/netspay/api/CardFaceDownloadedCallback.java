package com.zalnovex.netspay.api;

/**
 * Listener registered with NetspayService/MAPService: told when a card face has been downloaded
 * (its id) or when the download failed.
 */
public interface CardFaceDownloadedCallback {
    void refreshDisplay(String cardFaceId);

    void cardfaceError(String errorCode, String errorMsg);
}
