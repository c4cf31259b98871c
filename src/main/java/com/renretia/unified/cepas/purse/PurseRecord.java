/*
 * Reads a stored-value card over IsoDep and holds its purse fields. readRecord reads the balance,
 * then reads the purse with a fresh random challenge, and parses the purse bytes through the
 * byte[] constructor. readTxnLogs then fills txnLogs one card record at a time. readCardNumber
 * stores its result in the static cardNumber shared by all instances, and readPromotions parses
 * promotion records without touching any instance. Part of the record can be written to a Parcel.
 */
package com.renretia.unified.cepas.purse;

import app.camera.support.BitMath;

import app.support.AppUtils;

import receiver.ProgressListener;

import codec.ResultUtils;

import android.nfc.tech.IsoDep;
import android.os.Parcel;
import android.os.Parcelable;

import com.renretia.unified.cepas.purse.rsvp.Promotion;
import com.renretia.unified.cepas.purse.rsvp.PromotionProgram;
import com.renretia.unified.cepas.purse.rsvp.Rsvp;
import com.renretia.unified.nets.utils.DiagnosticsLogger;

import app.compat2.IsoDepCardReader;

import app.filter.ItemComparator;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

public class PurseRecord implements Parcelable {

    public final static Parcelable.Creator<PurseRecord> CREATOR = new ProgressListener(16);
    /**
     * Static, so every instance shares one value; readCardNumber resets it to "" before each
     * attempt.
     */
    public static String cardNumber = "";
    public byte[] initialResponse;
    public int outstandingAmount;
    public String outstandingMessage;
    public byte[] randomChallenge;
    public byte[] rawData;
    public byte status;
    public int autoLoadAmount;
    public int balance;
    /**
     * Raw two-byte day counts (0..65535); getExpiryDate converts expiryDate into a Date.
     */
    public int creationDate;
    public int expiryDate;
    public byte numOfRecords; // number of transaction logs
    public byte[] can;
    public TxnLog[] txnLogs;
    public byte[] csn;
    public byte version;

    /**
     * Reads records 0..numOfRecords-1, each one only if selectApplication() returns true, and
     * replaces txnLogs only after all of them are read. Any Throwable, including an IOException
     * from transceive, leaves unchecked through sneakyThrow.
     */
    public final void readTxnLogs(IsoDepCardReader isoDepCardReader) {
        try {
            byte recordCount = this.numOfRecords;
            ArrayList logs = new ArrayList(recordCount);

            for (int i = 0; true; i++) {
                if (i < recordCount) {
                    byte[] response = null;
                    boolean valid = false;
                    if (isoDepCardReader.selectApplication()) {
                        // Cloned so the static readLogCommand template keeps its contents when the
                        // record number is written in.
                        byte[] command = IsoDepCardReader.readLogCommand.clone();
                        command[IsoDepCardReader.QUERY_RECORD_NUM_OFFSET] = (byte) i;
                        byte[] reply = isoDepCardReader.isoDep.transceive(command);
                        // Needs at least 16 data bytes plus the ISO 7816 status word 90 00 (-112,
                        // 0 as signed bytes); the two status bytes are then stripped.
                        if (reply.length >= 18 && reply[reply.length - 2] == -112 && reply[reply.length - 1] == 0) {
                            valid = true;
                        }
                        if (valid) {
                            response = Arrays.copyOfRange(reply, 0, reply.length - 2);
                        }
                    }
                    TxnLog txnLog = new TxnLog(response);
                    txnLog.getDate().toString();
                    Boolean pendingFlag = DiagnosticsLogger.flushPending;
                    logs.add(txnLog);
                } else {
                    // Reached once i equals the count, so a failure on an earlier record leaves
                    // the previous txnLogs in place.
                    this.txnLogs = new TxnLog[logs.size()];
                    this.txnLogs = (TxnLog[]) logs.toArray(this.txnLogs);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws; this throw only tells the compiler that the path ends
            // here.
            throw sneakyThrow(thrown);
        }
    }

    public final byte[] getCan() {
        return this.can.clone();
    }

    public final Date getExpiryDate() {
        // The long literal makes the arithmetic long, so the int day count cannot overflow.
        // expiryDate 0 gives 9131 × 86 400 000 = 788 918 400 000 ms after the Unix epoch, the same
        // offset readPromotions adds.
        return new Date((this.expiryDate + 9131) * 86400000L);
    }

    public final byte getCardType() {
        // Checks the first two CAN bytes, which are signed. 0x10 with a second byte of 0..16 gives
        // 0, 0x80 with 0..16 gives 1, 0x11 with 17..127 gives 2, and anything else gives -1. So 10
        // 05 … gives 0, while 11 90 … gives -1 because 0x90 is negative.
        byte firstByte = this.can[0];
        if (firstByte == 16 && this.can[1] >= 0 && this.can[1] <= 16) {
            return (byte) 0;
        }
        if (firstByte == -128 && this.can[1] >= 0 && this.can[1] <= 16) {
            return (byte) 1;
        }
        return (firstByte != 17 || this.can[1] < 17) ? (byte) -1 : (byte) 2;
    }

    public final TxnLog[] getTxnLogs() {
        // Copies the array only; the TxnLog objects inside stay shared with this record.
        return this.txnLogs.clone();
    }

    /**
     * Reads fixed offsets: version 0, status 1, balance 2..4, auto-load 5..7, CAN 8..15, CSN
     * 16..23, expiry 24..25, creation 26..27 and record count 40. rawData keeps the given array
     * itself, and txnLogs starts empty.
     */
    public PurseRecord(byte[] data) {
        this.outstandingAmount = -1;
        this.outstandingMessage = "";
        this.version = data[0];
        this.status = data[1];
        int balanceHigh = data[2];
        // Three big-endian bytes, masked so none sign-extends, give an unsigned value up to 16 777
        // 215; for example 00 01 F4 gives 500.
        this.balance = data[4] & 255 | ((data[3] << 8) & 65280) | ((balanceHigh << 16) & 16711680);
        int autoLoadHigh = data[5];
        this.autoLoadAmount = data[7] & 255 | ((data[6] << 8) & 65280) | ((autoLoadHigh << 16) & 16711680);
        this.can = Arrays.copyOfRange(data, 8, 16);
        this.csn = Arrays.copyOfRange(data, 16, 24);
        this.expiryDate = data[25] & 255 | ((data[24] << 8) & 65280);
        this.creationDate = data[27] & 255 | ((data[26] << 8) & 65280);
        this.numOfRecords = data[40];
        byte[] currentLogData = Arrays.copyOfRange(data, 46, 62);
        new TxnLog(currentLogData);
        this.txnLogs = new TxnLog[0];
        this.rawData = data;
    }

    public static String formatCan(byte[] can) {
        // Null or any length other than 8 yields this text instead of an exception.
        if (can == null || can.length != 8) {
            return "Invalid CAN";
        }
        StringBuilder sb = new StringBuilder(24);
        for (int i = 0; i < 3; i++) {
            int index = i * 2;
            // %02X prints a negative Byte as its unsigned two digits, so bytes 10 00 00 01 23 45
            // 67 89 become "1000 0001 2345 6789", with the last group appended without a trailing
            // space.
            sb.append(String.format("%02X%02X ", Byte.valueOf(can[index]), Byte.valueOf(can[index + 1])));
        }
        sb.append(String.format("%02X%02X", Byte.valueOf(can[6]), Byte.valueOf(can[7])));
        return sb.toString();
    }

    /** The CAN as 16 upper-case hex digits without separators (the refund messages show its last four). */
    public static String canToString(byte[] can) {
        return codec.ResultUtils.toHex(can);
    }

    /** The prepaid card number that the last successful readCardNumber found ("" otherwise). */
    public static String getPrepaidCardNo() {
        return cardNumber;
    }

    public static boolean readCardNumber(IsoDepCardReader isoDepCardReader) throws IOException {
        boolean success = false;
        // Cleared first, so a rejected reply or a thrown IOException leaves getPrepaidCardNo
        // returning "".
        cardNumber = "";
        byte[] command = IsoDepCardReader.selectFileCommand.clone();
        ResultUtils.toHexString(command);
        Boolean pendingFlag = DiagnosticsLogger.flushPending;
        byte[] reply = isoDepCardReader.isoDep.transceive(command);
        ResultUtils.toHexString(reply);
        isoDepCardReader.applicationSelected = false;
        byte[] payload = null;
        // Success needs the status word 90 00; only then are the two status bytes stripped into
        // payload.
        if (reply.length >= 2 && reply[reply.length - 2] == -112 && reply[reply.length - 1] == 0) {
            success = true;
        }
        if (success) {
            payload = Arrays.copyOfRange(reply, 0, reply.length - 2);
        }
        if (payload != null) {
            String hex = ResultUtils.toHexString(payload);
            // The hex text must start with 6F and contain both fixed patterns, otherwise the
            // result is false.
            if (hex.startsWith("6F") && hex.contains("4203608607") && hex.contains("5F2D02656E")) {
                int index = hex.lastIndexOf("DC086086");
                if (index < 0) {
                    return false;
                }
                // The number is the 16 hex characters that start four characters past the last
                // "DC086086". For example, in "…DC086086123456789012…" it is "6086123456789012".
                cardNumber = hex.substring(index + 4, index + 20);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the balance before the purse. Returns null if readPurse does; otherwise returns a
     * record holding copies of the balance reply and of the 8-byte challenge drawn from
     * SecureRandom.
     */
    public static PurseRecord readRecord(IsoDepCardReader isoDepCardReader) {
        PurseRecord purseRecord = null;
        byte[] balanceResponse = isoDepCardReader.readBalance();
        byte[] challenge = new byte[8];
        new SecureRandom().nextBytes(challenge);
        byte[] purseData = isoDepCardReader.readPurse(challenge);
        if (purseData != null) {
            purseRecord = new PurseRecord(purseData);
            purseRecord.initialResponse = balanceResponse.clone();
            byte[] challengeCopy = new byte[8];
            System.arraycopy(challenge, 0, challengeCopy, 0, 8);
            purseRecord.randomChallenge = challengeCopy;
        }
        return purseRecord;
    }

    public static void readPromotions(IsoDepCardReader isoDepCardReader) {
        IsoDep isoDep = isoDepCardReader.isoDep;
        Rsvp rsvp = new Rsvp();
        // Rsvp.maxLength serves both as the directory's record number and as the lower bound for
        // the record numbers it lists.
        int firstRecord = Rsvp.maxLength;
        byte[] rsvpRecord = Rsvp.readRecord(isoDep, (byte) firstRecord);
        // Only a reply of exactly 184 data bytes plus 90 00 is parsed; any other reply ends the
        // method.
        if (rsvpRecord == null || rsvpRecord.length != 186 || rsvpRecord[184] != -112 || rsvpRecord[185] != 0) {
            return;
        }
        rsvp.version = (short) rsvpRecord[0];
        byte promotionCount = (byte) AppUtils.decodeBcd(1, rsvpRecord);
        if (promotionCount < 0) {
            return;
        }
        int offset;
        // Version 2 has three extra bytes at 2..4, so its fields start at 5 instead of 2.
        if (rsvp.version == 2) {
            new String(rsvpRecord, 2, 3);
            offset = 5;
        } else {
            offset = 2;
        }
        rsvp.balance = (rsvpRecord[offset + 1] & 255) | ((rsvpRecord[offset] << 8) & 65280);
        offset += 2;
        ArrayList promotions = new ArrayList(promotionCount);
        // Each directory entry is 8 bytes: the record number at +0..1, the start day count at
        // +4..5 and the end day count at +6..7; bytes +2..3 are skipped.
        for (int n = 0; n < promotionCount; n++) {
            int recordNumber = (rsvpRecord[offset + 1] & 255) | ((rsvpRecord[offset] << 8) & 65280);
            if (recordNumber <= firstRecord || recordNumber > firstRecord + 20) {
                Boolean pendingFlag = DiagnosticsLogger.flushPending;
            }
            long startDays = (rsvpRecord[offset + 5] & 255) | ((rsvpRecord[offset + 4] << 8) & 65280);
            long endDays = (rsvpRecord[offset + 7] & 255) | ((rsvpRecord[offset + 6] << 8) & 65280);
            offset += 8;
            byte[] promotionRecord = Rsvp.readRecord(isoDep, recordNumber);
            // Only a reply of exactly 144 data bytes plus 90 00 yields a promotion; other records
            // are skipped.
            if (promotionRecord != null && promotionRecord.length == 146 && promotionRecord[144] == -112 && promotionRecord[145] == 0) {
                Promotion promotion;
                try {
                    promotion = new Promotion();
                    promotion.count = (promotionRecord[1] & 255) | ((promotionRecord[0] << 8) & 65280);
                    int nameLength = 0;
                    // The name is up to 15 bytes from index 2, cut at the first zero byte, decoded
                    // with the default charset and trimmed.
                    while (nameLength < 15 && promotionRecord[2 + nameLength] != 0) {
                        nameLength++;
                    }
                    promotion.name = new String(promotionRecord, 2, nameLength).trim();
                    PromotionProgram promotionProgram = new PromotionProgram((byte) 0);
                    promotionProgram.points = ((promotionRecord[17] << 8) & 65280) | (promotionRecord[18] & 255);
                    long totalDays = ((promotionRecord[19] << 8) & 65280) | (promotionRecord[20] & 255);
                    // Day counts become milliseconds as days × 86 400 000 + 788 918 400 000, so
                    // day 1 is 789 004 800 000.
                    promotionProgram.setEndOfDay(new Date(totalDays * 86400000L + 788918400000L));
                    LinkedList programs = new LinkedList();
                    int programOffset = 21;
                    // Entries are 20 bytes starting at offset 21. The bound admits 21, 41, 61, 81,
                    // 101 and 121 (121 + 20 = 141 ≤ 146, while the next would need 161), so at
                    // most six are parsed, and fewer if parse returns null.
                    while (programOffset + 20 <= promotionRecord.length) {
                        PromotionProgram parsedProgram = PromotionProgram.parse(programOffset, promotionRecord);
                        if (parsedProgram == null) {
                            break;
                        }
                        programs.add(parsedProgram);
                        programOffset += 20;
                    }
                    Collections.sort(programs, new ItemComparator(10));
                    // The header program built from bytes 17..20 goes in front of the sorted
                    // programs, and only when its points are above zero.
                    if (promotionProgram.points > 0) {
                        programs.add(0, promotionProgram);
                    }
                    promotion.programs = (PromotionProgram[]) programs.toArray(new PromotionProgram[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    promotion = null;
                }
                promotion.startDate = new Date(startDays * 86400000L + 788918400000L);
                Date endDate = new Date(endDays * 86400000L + 788918400000L);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                // The end becomes 23:59:59.000 of that day in the default time zone, while the
                // start stays at the day boundary.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 0);
                promotion.endDate = calendar.getTime();
                promotions.add(promotion);
            }
        }
        rsvp.promotions = (Promotion[]) promotions.toArray(new Promotion[0]);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PurseRecord [version=");
        sb.append((int) this.version);
        sb.append(", status=");
        sb.append((int) this.status);
        sb.append(", balance=");
        sb.append(this.balance);
        sb.append(", auto load amt=");
        sb.append(this.autoLoadAmount);
        sb.append(", CAN=");
        sb.append(Arrays.toString(this.can));
        sb.append(", CSN=");
        sb.append(Arrays.toString(this.csn));
        sb.append(", expiry Date=");
        sb.append(this.expiryDate);
        sb.append(", creation Date=");
        sb.append(this.creationDate);
        sb.append(", num Of Record=");
        sb.append((int) this.numOfRecords);
        sb.append(", outstanding Amount=");
        sb.append(this.outstandingAmount);
        sb.append(", outstanding Amount Message=");
        return BitMath.appendAndBuild(sb, this.outstandingMessage, "]");
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Written in this fixed order, which a reader must follow. Outstanding amount and message,
        // initialResponse, randomChallenge and rawData are not written.
        parcel.writeByte(this.version);
        parcel.writeByte(this.status);
        parcel.writeInt(this.balance);
        parcel.writeInt(this.autoLoadAmount);
        parcel.writeByteArray(this.can);
        parcel.writeByteArray(this.csn);
        parcel.writeInt(this.expiryDate);
        parcel.writeInt(this.creationDate);
        parcel.writeInt(this.numOfRecords);
        // The log count comes before the logs. txnLogs must be non-null, which the byte[]
        // constructor ensures by setting an empty array.
        parcel.writeInt(this.txnLogs.length);
        for (int index = 0; index < this.txnLogs.length; index++) {
            this.txnLogs[index].writeToParcel(parcel, flags);
        }
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public PurseRecord() {}

    /** The pending (outstanding) top-up amount: MainActivity's name for outstandingAmount. */
    public final int getPendingAmount() {
        return this.outstandingAmount;
    }

    public final void setPendingAmount(int pendingAmount) {
        this.outstandingAmount = pendingAmount;
    }

    /** The card number (CAN) as its 16 digits, as the auto-pass refund form sends it. */
    public final String getPurseNo() {
        return canToString(this.can);
    }

    public final String getOutstandingAmountMessage() {
        return this.outstandingMessage;
    }

    public final void setOutstandingAmountMessage(String message) {
        this.outstandingMessage = message;
    }

    /** The purse bytes this record was parsed from (a copy), as the balance update screen takes them. */
    public final byte[] toByteArray() {
        return this.rawData == null ? null : this.rawData.clone();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is required
        // while the given Throwable is thrown unchanged.
        throw (T) thrown;
    }
}
