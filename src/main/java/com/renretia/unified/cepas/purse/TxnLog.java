/*
 * Decodes one 16-byte transaction record from the card into a type, a signed amount kept in
 * category, a timestamp and a merchant text. It also maps the type, and for type 5 the amount, to
 * a localized description string. getDate turns the timestamp into a Date, and a Parcel carries
 * the type, amount, timestamp and merchant.
 */
package com.renretia.unified.cepas.purse;

import receiver.ProgressListener;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TxnLog implements Parcelable {

    public final static Parcelable.Creator<TxnLog> CREATOR = new ProgressListener(17);
    public String merchant;
    public int category;
    public boolean isDebit;
    public boolean isDisplayed;
    public String note;
    public int timestamp;
    public byte type;

    /** The signed amount in cents: the card keeps it in bytes 1..3, read into category. */
    public final int getAmount() {
        return this.category;
    }

    public final Date getDate() {
        // Adds 788 918 400 s (9131 days, the same offset PurseRecord uses) in long arithmetic
        // before scaling to milliseconds, so a timestamp of 0 gives 788 918 400 000 ms after the
        // Unix epoch.
        return new Date((this.timestamp + 788918400L) * 1000L);
    }

    /**
     * Needs at least 16 bytes: type at 0, amount at 1..3, time at 4..7, merchant at 8..15 and the
     * debit flag in byte 15.
     */
    public TxnLog(byte[] txnLog) {
        this.type = txnLog[0];
        // Byte 1 is sign-extended into the upper bits, which makes a signed 24-bit value: FF FF 9C
        // gives -100 and 00 01 F4 gives 500.
        this.category = txnLog[3] & 255 | ((txnLog[2] << 8) & 65280) | ((-65536) & (txnLog[1] << 16));

        // Bytes 4..7 form a big-endian 32-bit value from which 28800 is subtracted, so raw 0
        // becomes -28800.
        this.timestamp = ((txnLog[7] & 255) | ((txnLog[4] << 24) & (-16777216)) | ((txnLog[6] << 8) & 65280) | ((txnLog[5] << 16) & 16711680)) - 28800;

        int merchantLength = 0;
        // Takes up to 8 bytes from index 8 and stops at the first byte below 32. Bytes 0x80..0xFF
        // are negative as Java bytes, so they stop it too.
        while (merchantLength < 8 && txnLog[merchantLength + 8] >= 32) {
            merchantLength++;
        }
        this.merchant = new String(txnLog, 8, merchantLength);
        // Type 5 is never a debit. Other types count as debits when the lowest bit of byte 15 is
        // set, which is the same byte that can end the merchant text.
        this.isDebit = this.type != 5 && (txnLog[15] & 1) == 1;
    }

    public static String getDescription(Context context, TxnLog txnLog) {
        // Each type picks a string resource by numeric id. The nested default switches act as one
        // lookup that also covers the high-bit types -126..-120, -96 and -16.
        switch (txnLog.type) {
            case 1:
                return context.getResources().getString(2131822296);
            case 2:
                return context.getResources().getString(2131822283);
            case 3:
                return context.getResources().getString(2131822290);
            case 4:
                return context.getResources().getString(2131822305);
            case 5:
                // For type 5, the amount held in category chooses among five resources; any other
                // amount gets the same resource as an unknown type.
                int category = txnLog.category;
                if (category == 2307) {
                    return context.getResources().getString(2131822274);
                }
                if (category != 70145) {
                    if (category != 66562) {
                        if (category == 133379) {
                            return context.getResources().getString(2131822273);
                        }
                        return context.getResources().getString(2131822292);
                    }
                    return context.getResources().getString(2131822280);
                }
                return context.getResources().getString(2131822279);
            case 7:
                return context.getResources().getString(2131822286);
            case 8:
                return context.getResources().getString(2131822287);
            case 9:
                return context.getResources().getString(2131822285);
            case 16:
                return context.getResources().getString(2131822282);
            case 17:
                return context.getResources().getString(2131822298);
            case 32:
                return context.getResources().getString(2131822289);
            case 48:
                return context.getResources().getString(2131822301);
            case 49:
                return context.getResources().getString(2131822277);
            case 59:
                return context.getResources().getString(2131822295);
            case 85:
                return context.getResources().getString(2131822275);
            case 100:
                return context.getResources().getString(2131822300);
            case 101:
                return context.getResources().getString(2131822299);
            case 102:
                return context.getResources().getString(2131822284);
            case 117:
                return context.getResources().getString(2131822270);
            case 118:
                return context.getResources().getString(2131822293);
            case 119:
                return context.getResources().getString(2131822303);
            case 120:
                return context.getResources().getString(2131822271);
            case 121:
                return context.getResources().getString(2131822304);
            default:
                switch (txnLog.type) {
                    case -126:
                        return context.getResources().getString(2131822272);
                    case -125:
                        return context.getResources().getString(2131822276);
                    case -124:
                        return context.getResources().getString(2131822297);
                    case -123:
                        return context.getResources().getString(2131822302);
                    case -122:
                        return context.getResources().getString(2131822278);
                    case -121:
                        return context.getResources().getString(2131822294);
                    case -120:
                        return context.getResources().getString(2131822281);
                    default:
                        switch (txnLog.type) {
                            case -96:
                                return context.getResources().getString(2131822291);
                            default:
                                switch (txnLog.type) {
                                    case -16:
                                        return context.getResources().getString(2131822288);
                                    default:
                                        // Unknown types, including 6 and 10..15, fall back to this
                                        // resource.
                                        return context.getResources().getString(2131822292);
                                }
                        }
                }
        }
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The order must match the Parcel constructor. isDebit, isDisplayed and note are not
        // written, so a TxnLog rebuilt from a Parcel has isDebit false and the other two at their
        // defaults.
        parcel.writeByte(this.type);
        parcel.writeInt(this.category);
        parcel.writeInt(this.timestamp);
        parcel.writeString(this.merchant);
    }

    public TxnLog(Parcel parcel) {
        this.type = parcel.readByte();
        this.category = parcel.readInt();
        this.timestamp = parcel.readInt();
        this.merchant = parcel.readString();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public TxnLog() {}
}
