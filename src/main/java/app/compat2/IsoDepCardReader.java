/*
 * Sends fixed command byte arrays to a contactless card over an IsoDep connection and returns the
 * reply data with its two trailing status bytes removed. The static initializer builds each
 * command template once from a char array narrowed to bytes. The filling methods clone a template
 * and copy caller bytes in at fixed offsets before transceiving. The expected order is connect,
 * then selectApplication (readBalance calls it itself), then readBalance, readPurse or
 * sendTransaction, and finally disconnect, which clears the selection flag. readPurse also writes
 * a hex trace of each exchange to DiagnosticsLogger.
 */
package app.compat2;

import app.camera.support.BitMath;

import codec.ResultUtils;

import android.nfc.tech.IsoDep;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class IsoDepCardReader {
    /**
     * The templates are public mutable static arrays shared by every instance, so a write into one
     * of them changes every later command built from it.
     */
    public static final byte[] selectCommand;
    public static final byte[] readLogCommand;
    public static final byte[] buffer;
    public static final byte[] challengeCommand;
    public static final byte[] readPurseCommand;
    public static final byte[] transactionCommand;
    public static final byte[] selectFileCommand;

    static {
        // Each template starts as a zero-filled char array with a few positions set, then toBytes
        // narrows it to bytes; positions not set stay 0.
        char[] selectChars = new char[7];
        Arrays.fill(selectChars, (char) 0);
        selectChars[1] = (char) 164;
        selectChars[4] = (char) 2;
        selectChars[5] = (char) 64;
        selectCommand = toBytes(selectChars);
        char[] unusedChars = new char[6];
        Arrays.fill(unusedChars, (char) 0);
        unusedChars[0] = (char) 144;
        unusedChars[1] = (char) 50;
        unusedChars[2] = (char) 3;
        unusedChars[5] = (char) 95;
        buffer = toBytes(unusedChars);
        char[] queryChars = new char[7];
        Arrays.fill(queryChars, (char) 0);
        queryChars[0] = (char) 144;
        queryChars[1] = (char) 50;
        queryChars[2] = (char) 3;
        queryChars[4] = (char) 1;
        queryChars[6] = (char) 16;
        readLogCommand = toBytes(queryChars);
        char[] challengeChars = new char[5];
        Arrays.fill(challengeChars, (char) 0);
        challengeChars[1] = (char) 132;
        challengeChars[4] = (char) 8;
        challengeCommand = toBytes(challengeChars);
        // In this 16-byte template, indexes 7 to 14 stay zero for readPurse to overwrite with its
        // 8-byte payload, and index 15 stays 0.
        char[] readPurseChars = new char[16];
        Arrays.fill(readPurseChars, (char) 0);
        readPurseChars[0] = (char) 144;
        readPurseChars[1] = (char) 50;
        readPurseChars[2] = (char) 3;
        readPurseChars[4] = (char) 10;
        readPurseChars[5] = 14;
        readPurseChars[6] = (char) 2;
        readPurseCommand = toBytes(readPurseChars);
        // In this 43-byte template, indexes 10 to 41 stay zero for the three fields of
        // sendTransaction, and the value set at index 42 is kept.
        char[] transactionChars = new char[43];
        Arrays.fill(transactionChars, (char) 0);
        transactionChars[0] = (char) 144;
        transactionChars[1] = (char) 54;
        transactionChars[2] = 20;
        transactionChars[3] = (char) 1;
        transactionChars[4] = (char) 37;
        transactionChars[5] = (char) 3;
        transactionChars[6] = (char) 20;
        transactionChars[7] = (char) 2;
        transactionChars[8] = (char) 20;
        transactionChars[9] = (char) 3;
        transactionChars[42] = (char) 24;
        transactionCommand = toBytes(transactionChars);
        char[] unusedTransactionChars = new char[43];
        Arrays.fill(unusedTransactionChars, (char) 0);
        unusedTransactionChars[0] = (char) 144;
        unusedTransactionChars[1] = (char) 52;
        unusedTransactionChars[4] = (char) 37;
        unusedTransactionChars[5] = (char) 3;
        unusedTransactionChars[6] = (char) 14;
        unusedTransactionChars[7] = (char) 2;
        unusedTransactionChars[8] = (char) 20;
        unusedTransactionChars[9] = (char) 3;
        unusedTransactionChars[42] = (char) 24;
        toBytes(unusedTransactionChars);
        char[] selectFileChars = new char[13];
        Arrays.fill(selectFileChars, (char) 0);
        selectFileChars[0] = (char) 0;
        selectFileChars[1] = (char) 164;
        selectFileChars[2] = (char) 4;
        selectFileChars[4] = 7;
        selectFileChars[5] = (char) 160;
        selectFileChars[8] = (char) 5;
        selectFileChars[9] = 65;
        selectFileChars[11] = (char) 2;
        selectFileCommand = toBytes(selectFileChars);
    }

    /**
     * Keeps only the low 8 bits of each char, so values above 127 become negative bytes: 164
     * becomes -92 and 144 becomes -112, the byte value the status checks compare against.
     */
    public static byte[] toBytes(char[] charArray) {
        byte[] bytes = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            bytes[i] = (byte) charArray[i];
        }
        return bytes.clone();
    }

    /**
     * Once a select succeeds, applicationSelected makes later calls return true without talking to
     * the card until disconnect clears it. A reply shorter than two bytes or without the success
     * status returns false, and an IOException from transceive propagates.
     */
    public final boolean selectApplication() throws IOException {
        if (this.applicationSelected) {
            return true;
        }
        byte[] response = this.isoDep.transceive(selectCommand);
        new String(new byte[]{64, 0}, StandardCharsets.UTF_8);
        // Status word 90 00 marks a successful response
        if (response.length >= 2 && response[response.length - 2] == -112 && response[response.length - 1] == 0) {
            this.applicationSelected = true;
            return true;
        }
        return false;
    }

    /**
     * Must be assigned before connect or any card exchange, since each of those methods
     * dereferences it.
     */
    public IsoDep isoDep;
    /**
     * True only between a successful selectApplication and the next disconnect, so readBalance
     * sends the select once per connection.
     */
    public boolean applicationSelected;

    /**
     * firstField and thirdField need at least 8 bytes and secondField at least 16, or arraycopy
     * throws IndexOutOfBoundsException before anything is sent. A reply without the success status
     * raises IOException carrying the reply in hex; success returns nothing.
     */
    public final void sendTransaction(
            byte[] firstField,
            byte[] secondField,
            byte[] thirdField
    ) throws IOException {
        // Cloning leaves the shared template unchanged, so fields from one call never appear in
        // the next command.
        byte[] command = (byte[]) transactionCommand.clone();
        System.arraycopy(firstField, 0, command, firstFieldOffset, 8);
        System.arraycopy(secondField, 0, command, secondFieldOffset, 16);
        System.arraycopy(thirdField, 0, command, thirdFieldOffset, 8);
        ResultUtils.toHex(command);
        Boolean flushPending = DiagnosticsLogger.flushPending;
        byte[] response = isoDep.transceive(command);
        ResultUtils.toHex(response);
        if (response.length < 2 || response[response.length - 2] != -112 || response[response.length - 1] != 0) {
            throw new IOException("Transaction failed: " + ResultUtils.toHex(response));
        }
        if (response.length >= 2 && response[response.length - 2] == -112 && response[response.length - 1] == 0) {
            Arrays.copyOfRange(
                    response,
                    0,
                    response.length - 2
            );
        }
    }

    /**
     * Returns the challenge reply without its status bytes, or null when the select fails, the
     * reply is under 10 bytes or its status is not success. A non-null result therefore has at
     * least 8 bytes.
     */
    public final byte[] readBalance() {
        try {

            if (!selectApplication()) {
                return null;
            }
            byte[] response = isoDep.transceive(challengeCommand);
            if (response.length >= 10 && response[response.length - 2] == -112 && response[response.length - 1] == 0) {
                return Arrays.copyOfRange(response, 0, response.length - 2);
            }
            return null;
        } catch (IOException e) {
            // rethrowUnchecked never returns; the throw only lets Java's flow analysis see that
            // the method ends here.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Field layout of the transaction command: firstField fills indexes 10 to 17, secondField 18
     * to 33 and thirdField 34 to 41. The three fields sit back to back and stop just before the
     * template byte at 42.
     */
    public static final int firstFieldOffset = 10;
    public static final int QUERY_RECORD_NUM_OFFSET = 5;
    /**
     * readPurse copies 8 payload bytes from this offset, filling indexes 7 to 14 of the 16-byte
     * command.
     */
    public static final int purseOffset = 7;
    public static final int secondFieldOffset = 18;
    public static final int thirdFieldOffset = 34;

    public final boolean isConnected() {
        return this.isoDep.isConnected();
    }

    /**
     * payload needs at least 8 bytes. Returns the reply without its status word, or null on a
     * short or non-success reply; IOException escapes unchecked.
     */
    public final byte[] readPurse(byte[] payload) {
        try {
            byte[] command = (byte[]) readPurseCommand.clone();
            System.arraycopy(payload, 0, command, purseOffset, 8);
            byte[] response = this.isoDep.transceive(command);
            String log = "readPurse " + ResultUtils.toHex(command);
            if (response != null) {
                log = BitMath.builderOf(log, "=>").append(ResultUtils.toHex(response)).toString();
            }
            // Every exchange is logged as the command hex, then "=>" and the reply hex, under the
            // category set here.
            DiagnosticsLogger.category = "cepas";
            if (response.length < 2 || response[response.length - 2] != -112 || response[response.length - 1] != 0) {
                // Only a failed exchange sets flushPending to TRUE, and it does so before the
                // entry is appended; a success leaves the flag as it was.
                DiagnosticsLogger.flushPending = Boolean.TRUE;
                DiagnosticsLogger.appendLog(log);
                return null;
            } else {
                DiagnosticsLogger.appendLog(log);
                return (byte[]) Arrays.copyOfRange(
                        response,
                        0,
                        response.length - 2
                );
            }
        } catch (
                IOException e) {
            throw rethrowUnchecked(e);

        }
    }

    /**
     * close runs before the flag is reset, so if close throws, applicationSelected stays true.
     */
    public final void disconnect() throws IOException {
        Boolean flushPending = DiagnosticsLogger.flushPending;
        this.isoDep.close();
        this.applicationSelected = false;
    }

    /**
     * Opens the connection and rethrows any IOException unchecked, so callers need not declare it.
     */
    public final void connect() {
        try {
            Boolean flushPending = DiagnosticsLogger.flushPending;

            this.isoDep.connect();

        } catch (IOException e) {
            throw rethrowUnchecked(e);
        }

    }

    // Lets a checked exception propagate unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
