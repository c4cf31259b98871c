package com.selrifen.skb.provider;

/**
 * The key box's high-speed AES provider ("selriFenHighSpeedAes"): single-shot AES ECB/CBC/CTR
 * without padding on key box keys.
 */
public final class SkbHighSpeedAesProvider extends SkbProvider {
    private static final long serialVersionUID = 1L;

    public SkbHighSpeedAesProvider() {
        super("selriFenHighSpeedAes", "Key box high-speed AES provider");
        add("Cipher", "AES", SkbHighSpeedAesSpi.class);
    }
}
