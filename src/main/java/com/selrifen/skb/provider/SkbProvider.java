package com.selrifen.skb.provider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * The key box's JCA provider, named "selriFen": keys made, imported or agreed through it stay in
 * the key box (exported only in protected form) and its engines work on them there.
 */
public class SkbProvider extends Provider {
    private static final long serialVersionUID = 1L;
    private static final String PROVIDER_NAME = "selriFen";

    public SkbProvider() {
        this(PROVIDER_NAME, "Key box provider");
        add("SecretKeyFactory", "AES", SkbSecretKeyFactory.class);
        add("SecretKeyFactory", "DESede", SkbSecretKeyFactory.class);
        add("KeyPairGenerator", "ECDH", SkbKeyPairGenerator.class);
        add("KeyAgreement", "ECDH", SkbKeyAgreement.class);
        add("Cipher", "AES", SkbHighSpeedAesSpi.class);
        add("Cipher", "DESede", SkbDesedeCipher.class);
        add("MessageDigest", "SHA-256", SkbMessageDigest.class);
        add("Mac", "HmacSHA256", SkbMac.class);
    }

    SkbProvider(String name, String info) {
        super(name, 1.0, info);
    }

    final void add(String type, String algorithm, Class<?> engine) {
        putService(new EngineService(this, type, algorithm, engine));
    }

    /**
     * The key box engines are told the algorithm they serve (their constructor takes its name);
     * engines without such a constructor are made plainly.
     */
    private static final class EngineService extends Service {
        private final Class<?> engine;

        EngineService(Provider provider, String type, String algorithm, Class<?> engine) {
            super(provider, type, algorithm, engine.getName(), null, null);
            this.engine = engine;
        }

        @Override
        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
            try {
                for (Constructor<?> constructor : engine.getDeclaredConstructors()) {
                    final Class<?>[] types = constructor.getParameterTypes();
                    if (types.length == 1 && types[0] == String.class) {
                        return constructor.newInstance(getAlgorithm());
                    }
                }
                return engine.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SecurityException) {
                    // a failed self-check stops the key box
                    throw (SecurityException) e.getCause();
                }
                throw new NoSuchAlgorithmException("Error constructing " + getType() + "." + getAlgorithm()
                        + " of " + getProvider().getName(), e.getCause());
            } catch (Exception e) {
                throw new NoSuchAlgorithmException("Error constructing " + getType() + "." + getAlgorithm()
                        + " of " + getProvider().getName(), e);
            }
        }
    }
}
