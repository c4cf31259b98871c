package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;

import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;

import lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22.l12ae08979326966c81eb236ff0c7971f4434eb60694789d7;

/**
 * Self-check of the key box, run before every provider engine is made: the provider, the key box
 * API and its native binding must come from one class loader and one code source. A class put in
 * from elsewhere (a hooked or replaced engine) stops the key box with a SecurityException.
 */
final class IntegrityChecker {
    private static final Class<?>[] KEY_BOX_CLASSES = {
            IntegrityChecker.class, SkbSecretKeyFactory.class, SkbHighSpeedAesSpi.class, Engine.class,
            l12ae08979326966c81eb236ff0c7971f4434eb60694789d7.class};

    private IntegrityChecker() {
    }

    static void selfIntegrityChecking() {
        final ClassLoader loader = IntegrityChecker.class.getClassLoader();
        final URL location = locationOf(IntegrityChecker.class);
        for (Class<?> c : KEY_BOX_CLASSES) {
            if (c.getClassLoader() != loader) {
                throw new SecurityException("Key box integrity check failed: " + c.getName() + " has another class loader");
            }
            final URL other = locationOf(c);
            if (location != null && other != null && !location.toString().equals(other.toString())) {
                throw new SecurityException("Key box integrity check failed: " + c.getName() + " comes from " + other);
            }
        }
    }

    /** Where a class was loaded from; null where the runtime does not tell (Android). */
    private static URL locationOf(Class<?> c) {
        final ProtectionDomain domain = c.getProtectionDomain();
        final CodeSource source = domain != null ? domain.getCodeSource() : null;
        return source != null ? source.getLocation() : null;
    }
}
