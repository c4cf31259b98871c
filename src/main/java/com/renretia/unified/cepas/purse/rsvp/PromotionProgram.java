/*
 * Describes one program of a promotion: a kind, a status, a label, points and an expiry date.
 * parse builds one from a raw byte record and always uses kind 1. The Parcel constructor and
 * writeToParcel carry it through an Android Parcel in the order kind, status, label, points,
 * expiry, with 0 standing for a null expiry.
 */
package com.renretia.unified.cepas.purse.rsvp;

import app.support.AppUtils;

import receiver.ProgressListener;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public class PromotionProgram implements Parcelable {

    public final byte kind;
    public byte status;
    public String label;
    public int points;
    public Date expiry;


    public PromotionProgram(byte kind) {
        this.kind = kind;
    }

    public PromotionProgram(Parcel in) {
        kind = in.readByte();
        status = in.readByte();
        label = in.readString();
        points = in.readInt();
        long rawExpiry = in.readLong();
        expiry = rawExpiry == 0 ? null : new Date(rawExpiry);
    }

    public static PromotionProgram parse(int position, byte[] bytes) {
        try {
            PromotionProgram program = new PromotionProgram((byte) 1);
            // position++ passes the status byte's index and then advances position, so every later
            // offset counts from the byte after status.
            program.status = (byte) AppUtils.decodeBcd(position++, bytes);

            // label
            int end = 0;
            for (; end < 15 && bytes[position + end] != 0; end ++) {
                // Do nothing
            }
            // The label is up to 15 bytes, cut at the first zero byte, decoded in the platform
            // default charset and trimmed. A zero in the first byte gives an empty label.
            program.label = new String(bytes, position, end).trim();

            // points
            program.points = (bytes[position + 15] << 8) & 0xff00 | bytes[position + 16] & 0xff;

            // expiry, in days since 1995-01-01 UTC
            long days = ((bytes[position + 17] << 8) & 0xff00 | bytes[position + 18] & 0xff);
            // Points and days are each read as unsigned big-endian 16-bit values, from 0 to 65535.
            // For example, day bytes 0x00 0x01 give 1 × 86400000 + 788918400000 = 789004800000 ms,
            // which setEndOfDay then moves to the end of that day.
            program.setEndOfDay(new Date(days * 86400000L + 788918400000L));

            return program;
        } catch (ArrayIndexOutOfBoundsException e) {
            // The record needs 20 bytes from the original position. A shorter array ends up here,
            // either in the label scan or at a later offset, and the caller gets null.
            return null;
        }
    }

    /**
     * Moves the instant to 23:59:59.000 of its calendar day in the device's default time zone and
     * stores the result as expiry.
     */
    public final void setEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        expiry = calendar.getTime();
    }


    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(kind);
        dest.writeByte(status);
        dest.writeString(label);
        dest.writeInt(points);
        dest.writeLong(expiry != null ? expiry.getTime() : 0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<PromotionProgram> CREATOR = new ProgressListener(20);
}
