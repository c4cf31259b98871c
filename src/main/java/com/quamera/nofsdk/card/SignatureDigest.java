/*
 * Hashes the installed package's signing certificates into one SHA-256 hex string; returns null
 * when there are no signatures or no digest, and passes NameNotFoundException to the caller.
 */
package com.quamera.nofsdk.card;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-256 of the app's signing certificate, as uppercase hex (sent to the host as tamper evidence). */
public final class SignatureDigest {
    private SignatureDigest() {
    }

    /**
     * GET_SIGNATURES is deprecated on newer API levels, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static String getSignatureSha256(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // With several signers, every certificate goes into the same digest in array order,
            // giving one hash rather than one per certificate.
            for (Signature signature : info.signatures) {
                md.update(signature.toByteArray());
            }
            return HexUtils.bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
