package com.zalnovex.netspay.api;

import java.util.List;

/**
 * Result of a card service call (card face download, card state change): the cards or ids on
 * success, a response code and error text on failure.
 */
public interface ServiceCallback {
    void onServiceSuccess(List<?> response);

    void onServiceFailure(String respCode, String error);
}
