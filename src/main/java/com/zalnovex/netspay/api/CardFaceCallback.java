package com.zalnovex.netspay.api;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.quamera.nofsdk.card.Logger2;

import java.util.List;

/**
 * <p>
 * A default implementation of {@link ServiceCallback} used when downloading cardface.</p>
 */
public class CardFaceCallback implements ServiceCallback {
    /**
     * The tag.
     */
    public static final String TAG = "CardFaceCallback";

    /**
     * Action name for a downloaded card face.
     */
    public static final String CARD_FACE_DOWNLOADED = "card_face_downloaded";

    /**
     * The extra that identifies the downloaded card face.
     */
    public static final String CARD_FACE_DOWNLOADED_EXTRA_CARD_FACE_INDEX = "cardfaceId";

    /**
     * Instantiates a new card face callback.
     */
    public CardFaceCallback() {
    }

    @Override
    public void onServiceFailure(final String aRespCode, final String aError) {
        Logger2.logDebug(TAG, "respCode:" + aRespCode + " error:" + aError);
        try {
            // If NetspayService is not initialized, the failure is only logged and no listener
            // hears of it.
            NetspayService.getInstance().triggerCardFaceDownloadedCallbackError(aRespCode, aError);
        } catch (ServiceNotInitializedException e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public void onServiceSuccess(final List<?> aResponse) {
        if (aResponse != null) {
            // Expects a non-empty list whose first element is a String card face id. It is
            // lower-cased before listeners see it. A null response is ignored without any
            // callback.
            String cardFaceId = ((String) aResponse.get(0)).toLowerCase();
            try {
                Logger2.logDebug(TAG, ">>>>>>>>>> cardface index updated " + cardFaceId);
                // If NetspayService is not initialized, the download notice is logged and dropped.
                NetspayService.getInstance().triggerCardFaceDownloadedCallback(cardFaceId);
            } catch (ServiceNotInitializedException e) {
                Logger2.logException(TAG, e);
            }
        }
    }
}
