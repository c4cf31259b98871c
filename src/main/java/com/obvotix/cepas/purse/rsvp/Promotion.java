/*
 * Parses one RSVP promotion file into a code, a trimmed description and a list of programs, and
 * carries the result through a Parcel. parseAt reads a fixed header and builds a special program
 * from the header's credit amount and expiry. It then reads as many 20-byte appointed program
 * records as fit, sorts them by expiry and puts the special program first when its amount is
 * positive. Start and end dates are not in this file; Rsvp sets them from its main file after
 * parsing.
 */
package com.obvotix.cepas.purse.rsvp;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvotix.cepas.CepasCard;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class Promotion implements Parcelable {
	private int code;
    private String description;
	private Date startDate;
	private Date endDate;
	private PromotionProgram[] programs;
	
	/**
	 * 144 bytes of promotion data; Rsvp accepts only files of this length plus two status bytes.
	 */
	static int recordSize = 12 * 12;
	
	private Promotion() {
		// Disallow direct instantiation by others
	}
	
	/**
	 * Reads fields in the order writeToParcel writes them; a stored time of 0 becomes a null date.
	 */
	Promotion(Parcel in) {
		long time;
		time = in.readLong();
		startDate = (time == 0) ? null : new Date(time);
		time = in.readLong();
		endDate = (time == 0) ? null : new Date(time);
		code = in.readInt();
		description = in.readString();
		// Placeholder long written by writeToParcel
		in.readLong();
		programs = new PromotionProgram[in.readByte()];
		for (int i = 0; i < programs.length; i++) {
			programs[i] = new PromotionProgram(in);
		}
	}
	
	static Promotion parse(byte[] data) {
        return parseAt(data, 0);
	}

    /**
     * Header layout: bytes 0 to 1 code, 2 to 16 description, 17 to 18 special credit amount, 19 to
     * 20 expiry days; appointed program records start at byte 21. Any read past the end returns
     * null instead of a partial promotion.
     */
    static Promotion parseAt(byte[] data, int position) {
        int offset = position;
		try {
            /* Promotion Code
               16 Bits, Big-Endian
             */
			Promotion promo = new Promotion();
			promo.setCode((data[offset] << 8) & 0xFF00 | data[offset + 1] & 0xFF);
			offset += 2;
			
			/* Description
			   ASCII
			 */
			int descriptionLength = 15;
			promo.setDescription(CepasCard.bytesToString(data, offset, descriptionLength).trim());
			offset += descriptionLength;

            /* Special Offer Details
             */
			PromotionProgram program = new PromotionProgram(PromotionProgram.PROGRAM_TYPE_SPECIAL);
            // SpCPF Credit Amount
			int amount = data[offset] << 8 & 0xFF00 | data[offset + 1] & 0xFF;
			program.setAmount(amount);
			offset += 2;
            // SpCPF Expiry Date, in days since 1995-01-01
			long expiryDays = (data[offset] << 8) & 0xFF00 | data[offset + 1] & 0xFF;
			// 788918400000 ms is 9131 days, the same 1995-01-01 base PurseRecord uses. For
			// example, an expiry of 1 gives 1995-01-02, which setExpiryDate then moves to
			// 23:59:59.
			program.setExpiryDate(new Date(788918400000L + expiryDays * 86400L * 1000L));
			offset += 2;

			List<PromotionProgram> programList = new LinkedList<PromotionProgram>();
			// Only whole records are read. For a 146-byte file (144 bytes plus status bytes),
			// records start at 21, 41, 61, 81, 101 and 121; the next would end at 161, so the loop
			// stops at six and the trailing status bytes are ignored.
			while (offset + PromotionProgram.recordSize <= data.length) {
				PromotionProgram p = null;
				if (PromotionProgram.recordSize > 0) {
					p = PromotionProgram.parse(data, offset);
				}
				if (p == null) {
					break;
				}
				programList.add(p);
				offset += PromotionProgram.recordSize;
			}
			// Sorts in ascending expiry order; Collections.sort is stable, so records with equal
			// expiry keep their file order.
			Collections.sort(programList, new Comparator<PromotionProgram>() {
				@Override
				public int compare(PromotionProgram arg0, PromotionProgram arg1) {
					long time0 = arg0.getExpiryDate().getTime();
					long time1 = arg1.getExpiryDate().getTime();
					return time0 == time1 ? 0 : time0 > time1 ? 1 : -1;
				}
			});

			// The special program is inserted after sorting, so it stays at index 0 whatever its
			// expiry; a zero amount leaves it out.
			if (program.getAmount() > 0) {
                programList.add(0, program);
            }
            promo.setPrograms(programList.toArray(new PromotionProgram[0]));
            return promo;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
		}
	}
	
	private void setCode(int code) {
		this.code = code;
	}
	private void setDescription(String description) {
		this.description = description;
	}
	void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	/**
	 * Sets the time to 23:59:59.000 in the default time zone, so the end date includes its last
	 * day.
	 */
	void setEndDate(Date endDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(endDate);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 0);
		
		this.endDate = c.getTime();
	}
	private void setPrograms(PromotionProgram[] programs) {
		this.programs = programs;
	}
	
	public int getCode() {
		return code;
	}
	public Date getStartDate() {
		return startDate;
	}
	public PromotionProgram[] getPrograms() {
		return programs;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeLong(startDate != null ? startDate.getTime() : 0);
		arg0.writeLong(endDate != null ? endDate.getTime() : 0);
		arg0.writeInt(code);
		arg0.writeString(description);
		// Placeholder long, skipped by the Parcel constructor
		arg0.writeLong(0);
		arg0.writeInt(programs.length);
		for (int i = 0; i < programs.length; i++) {
			programs[i].writeToParcel(arg0, arg1);
		}
	}
	
	public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
		@Override
		public Promotion createFromParcel(Parcel arg0) {
			return new Promotion(arg0);
		}

		@Override
		public Promotion[] newArray(int arg0) {
			return new Promotion[arg0];
		}
	};
}
