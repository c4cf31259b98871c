package com.selrifen.skb.parameters;

/**
 * Parameters handed to the key box in their serialized form.
 */
public interface WrappingParameters {
    byte[] serialize();
}
