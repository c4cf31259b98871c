/*
 * Holds one promotion program: a kind, a category byte, a trimmed name, an amount and an expiry
 * date, and carries them through a Parcel. parse decodes one 20-byte appointed record. Promotion
 * builds the special program from its own header through the package-private setters.
 */
package com.obvotix.cepas.purse.rsvp;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvotix.cepas.CepasCard;

import java.util.Calendar;
import java.util.Date;

public class PromotionProgram implements Parcelable {
	private byte kind; // Possible values: PROGRAM_TYPE_SPECIAL, PROGRAM_TYPE_APPOINTED
	private byte category;
	private String name;
	private int amount;
	private Date expiryDate;

	/**
	 * Record layout: 1 byte category, 15 bytes name, 2 bytes amount, 2 bytes expiry days.
	 */
	static int recordSize = 20;

	PromotionProgram(byte kind) {
		super();
		this.kind = kind;
	}

	PromotionProgram(Parcel in) { 
		kind = in.readByte();
		category = in.readByte();
		name = in.readString();
		amount = in.readInt();
		long time = in.readLong();
		expiryDate = (time == 0) ? null : new Date(time);
	}

	/**
	 * Returns null if the record runs past the end of data; Promotion calls this only when a whole
	 * record fits.
	 */
	static PromotionProgram parse(byte[] data, int offset) {
		try {
			PromotionProgram program = new PromotionProgram(PROGRAM_TYPE_APPOINTED);

            long categoryL = CepasCard.bytesToLong(data, offset, 1);
            program.setCategory((byte) categoryL);
			offset += 1;

			String name = CepasCard.bytesToString(data, offset, 15);
			program.setName(name.trim());
			offset += 15;

			// Unsigned 16-bit big-endian amount, from 0 to 65535; for example, bytes 03 E8 give
			// 1000.
			long amount = (data[offset] << 8) & 0xFF00 | data[offset + 1] & 0xFF;
			program.setAmount((int)amount);
			offset += 2;

			// Days since 1995-01-01
			long expiryDate = (data[offset] << 8) & 0xFF00 | data[offset + 1] & 0xFF;
			program.setExpiryDate(new Date(788918400000L + expiryDate * 86400L * 1000L));

			return program;
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	private void setCategory(byte category) {
		this.category = category;
	}
	private void setName(String name) {
		this.name = name;
	}
	public byte getKind() {
		return kind;
	}
	void setAmount(int amount) {
		this.amount = amount;
	}
	/**
	 * Replaces the time of day with 23:59:59.000 in the device's default time zone and keeps the
	 * calendar date.
	 */
	void setExpiryDate(Date expiryDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(expiryDate);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 0);
		this.expiryDate = c.getTime();
	}
	public String getName() {
		return name;
	}
	public int getAmount() {
		return amount;
	}
	public Date getExpiryDate() {
		return expiryDate;
	}

	static final byte PROGRAM_TYPE_SPECIAL = (byte) 0;
	static final byte PROGRAM_TYPE_APPOINTED = (byte) 1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must match the Parcel constructor order; a null expiry is written as 0 and read back as
        // null.
        out.writeByte(kind);
        out.writeByte(category);
        out.writeString(name);
        out.writeInt(amount);
        out.writeLong(expiryDate != null ? expiryDate.getTime() : 0);
    }

    public static final Parcelable.Creator<PromotionProgram> CREATOR = new Parcelable.Creator<PromotionProgram>() {
		@Override
		public PromotionProgram createFromParcel(Parcel arg0) {
			return new PromotionProgram(arg0);
		}

		@Override
		public PromotionProgram[] newArray(int arg0) {
			return new PromotionProgram[arg0];
		}
    };
}
