/*
 * Encrypts the PIN typed into an EditText as soon as an instance is built: the constructor stores
 * the field, PAN and key strings, then calls encryptPin. encryptPin makes a random session key and
 * publishes the key strings to static fields of ConfigHolder and CryptoUtil. It then passes the
 * PIN through PinInput, PinCipher, PinBlockEncryptor and RsaKey and keeps the hex payload in
 * encryptedPin. The PIN field is cleared whether or not encryption succeeds.
 */
package com.quamera.nofsdk.card;

import android.widget.EditText;

import java.security.SecureRandom;

public final class PinEntry {
    public String keySet;
    public String keyData;
    public String sessionKey;
    public String encryptedPin;
    public EditText pinField;
    public int pinLength;
    public String pan;
    public SecureRandom random;

    public PinEntry(EditText pinField, String pan, String keyset, String keydata) {
        this.pinField = pinField;
        this.pan = pan;
        this.keySet = keyset;
        this.keyData = keydata;
        this.random = new SecureRandom();

        this.encryptPin();
    }

    public final void encryptPin() {
        int toastMsg = 0;

        try {
            byte[] bytes = new byte[16];
            this.random.nextBytes(bytes);
            String sessKey = "";

            for (int j = 0; j < 16; ++j) {
                // Adding 256 forces three hex digits and substring(1) keeps the last two, so byte
                // 0x0A gives 266, then "10a", then "0a"; sixteen bytes yield 32 characters,
                // uppercased below.
                sessKey = sessKey + Integer.toString((bytes[j] & 255) + 256, 16).substring(1);
            }

            this.sessionKey = sessKey;
            this.sessionKey = this.sessionKey.toUpperCase();
        } catch (Exception ex) {
            int ignoredValue = Constants.DEFAULT_VALUE;
        }
        // A null keySet is replaced by a fixed default, so only keyData can make the key check
        // below fail.
        if (this.keySet == null) {
            this.keySet = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000010001";
        }

        CryptoUtil crypt = new CryptoUtil();
        String pinstring_clear = this.pinField.getText().toString();
        int unusedValue = Constants.DEFAULT_VALUE;
        pinstring_clear = this.pinField.getText().toString();
        String pinstring = this.pinField.getText().toString();
        String PAN = this.pan;
        String k = this.sessionKey;
        String primary = this.keySet;
        String secondary = this.keyData;
        // A null or empty key, or a CryptoUtil that is not ready, sets the code 42 and skips
        // encryption.
        if (primary != null && primary.length() != 0 && secondary != null && secondary.length() != 0) {
            ConfigHolder.secondaryValue = secondary;
            ConfigHolder.primaryValue = primary;
            CryptoUtil.secondaryKey = secondary;
            CryptoUtil.primaryKey = primary;
            if (crypt.ready) {
                try {
                    PinInput pin = new PinInput(pinstring);
                    PinCipher cipher = new PinCipher(pin, PAN);
                    PinBlockEncryptor pinEncrypt = new PinBlockEncryptor(cipher, k);
                    RsaKey e = new RsaKey(pinEncrypt);
                    byte[] payload = (byte[]) e.payload.clone();
                    // The RsaKey payload is cloned and its hex is carried in crypt.lastError,
                    // which becomes encryptedPin below when no error code was set.
                    crypt.lastError = CryptoUtil.toHex(payload);
                } catch (CipherException ex) {
                    // Each exception message is mapped through parseErrorCode; a nonzero code
                    // leaves encryptedPin unchanged.
                    toastMsg = crypt.parseErrorCode(ex.getMessage());
                } catch (EncryptionException ex) {
                    toastMsg = crypt.parseErrorCode(ex.getMessage());
                } catch (InvalidPinException ex) {
                    toastMsg = crypt.parseErrorCode(ex.getMessage());
                } catch (PinException ex) {
                    toastMsg = crypt.parseErrorCode(ex.getMessage());
                }
            } else {
                toastMsg = 42;
            }
        } else {
            // key material missing
            toastMsg = 42;
        }

        if (toastMsg == 0) {
            // pinLength must be read before the field is cleared on the following lines.
            this.pinLength = this.pinField.getText().toString().length();
            this.encryptedPin = crypt.lastError;
            int resultValue = Constants.DEFAULT_VALUE;
            this.pinField.setText("");
        } else {
            int resultValue = Constants.DEFAULT_VALUE;
            this.pinField.setText("");
        }

    }
}
