package com.renretia.unified.cepas.purse.rsvp;

import receiver.ProgressListener;

import android.nfc.tech.IsoDep;
import android.os.Parcel;
import android.os.Parcelable;

import app.compat2.IsoDepCardReader;

import java.util.Arrays;

public class Rsvp implements Parcelable {

    // Position of the record number in selectApdu, and the maximum record length
    public final static int recordOffsetIndex = 5, maxLength = 32;
    public final static byte[] selectApdu;
    public final static byte[] readBinaryApdu;

    static {
        byte[] buffer = IsoDepCardReader.buffer;
        char[] select = new char[7];
        Arrays.fill(select, '\0');
        select[1] = '\u00a4';
        select[4] = '\u0002';
        selectApdu = IsoDepCardReader.toBytes(select);
        char[] readBinary = new char[5];
        Arrays.fill(readBinary, '\0');
        readBinary[1] = '\u00b0';
        readBinaryApdu = IsoDepCardReader.toBytes(readBinary);
    }

    // Extracted data
    public short version;
    public int balance;
    public Promotion[] promotions;

    public static byte[] readRecord(IsoDep isoDep, int number) {
        try {
            byte[] select = selectApdu.clone();
            select[recordOffsetIndex + 0] = (byte) ((number >> 8) & 0xff);
            select[recordOffsetIndex + 1] = (byte) ((number) & 0xff);

            byte[] response = isoDep.transceive(select);
            if (response != null && response.length == 2 && response[0] == -112 /*0x90*/ && response[1] == 0) {
                return isoDep.transceive(readBinaryApdu);
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(balance);
        dest.writeInt(promotions.length);
        for (int i = 0; i < promotions.length; i++) promotions[i].writeToParcel(dest, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    // Rethrows the original exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final Creator<Rsvp> CREATOR = new ProgressListener(21);
}
