package com.zalnovex.netspay.api;

import android.content.Context;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;

/**
 * <p>
 * Card service of the payment drop-in, kept as a single shared instance.</p>
 */
public class CardService extends com.quamera.nofsdk.card.CardService {

    /**
     * Instantiates a new card service.
     *
     * @param aContext the context
     */
    public CardService(final Context aContext) {
        super(aContext);
    }


    /**
     * Never creates the instance. Callers must call initialize(Context) first or get
     * ServiceNotInitializedException.
     */
    public static com.quamera.nofsdk.card.CardService getInstance() throws ServiceNotInitializedException {
        if (SINGLETON == null) {
            throw new ServiceNotInitializedException();
        }
        return SINGLETON;
    }


    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument. The cast assumes the shared instance was created here.
     */
    public static CardService initialize(Context aContext) {
        if (SINGLETON == null) {
            SINGLETON = new CardService(aContext);
        }
        return (CardService) SINGLETON;
    }
}
