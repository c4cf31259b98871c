/*
 * Reads RSVP data from a card over IsoDep and carries it through a Parcel. fromCard reads the main
 * file, checks its length and trailing status bytes, and decodes the version, an optional currency
 * code and a limit. For each promotion entry it reads the file named there, parses it with
 * Promotion.parse and sets start and end dates from the entry. readFile sends a command holding
 * the file ID and, only after a 90 00 reply, a read command. An invalid main file returns null,
 * while an entry whose file cannot be read or parsed is skipped.
 */
package com.obvotix.cepas.purse.rsvp;

import android.nfc.tech.IsoDep;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvotix.cepas.CepasCard;
import com.obvotix.cepas.N;
import com.obvotix.nets.reader.log.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Rsvp implements Parcelable {
    private short version;
    private String currencyCode;
	private int limit;
	private Promotion[] promotions;

	/**
	 * Command templates and positions supplied by N; readFile clones offsetCommand before patching
	 * it, so the shared array stays unchanged.
	 */
	private static final byte[] offsetCommand = N.n5();
	private static final byte[] readCommand = N.n6();
	private static final int offsetPosition = N.n7();
	private static final int maxFileId = N.n8();

    private Rsvp() {
		// Disallow direct instantiation by others
	}

	/**
	 * Reads fields in the order writeToParcel writes them; currencyCode is not parcelled and stays
	 * null.
	 */
	private Rsvp(Parcel in) {
		version = (short) in.readInt();
		limit = in.readInt();
		promotions = new Promotion[in.readInt()];
		for (int i = 0; i < promotions.length; i++) {
			promotions[i] = new Promotion(in);
		}
	}

    public static Rsvp fromCard(IsoDep card) throws IOException {
        Rsvp rsvp = new Rsvp();

        /* Read RSVP Main File
		 */
        byte[] data = readFile(card, (byte) Rsvp.maxFileId);
        // The main file must be exactly 186 bytes: 184 bytes of data followed by the status bytes
        // 90 00.
        if (data == null || data.length != 186 || data[184] != (byte) 0x90 || data[185] != 0) {
            return null;
        }
        rsvp.setVersion((short) data[0]);

        // Total No. of Defined Promotions
        byte numberOfPromotions = (byte) CepasCard.bytesToLong(data, 1, 1);
        // A count that is negative after the cast to byte rejects the whole file.
        if (numberOfPromotions < 0) {
            return null;
        }
        int offset = 2;
        // Version 2 puts a 3-byte currency code at bytes 2 to 4, which moves the limit from bytes
        // 2 to 3 to bytes 5 to 6.
        if (rsvp.getVersion() == 2) {
            rsvp.setCurrencyCode(new String(data, 2, 3));
            offset += 3;
        }

        rsvp.setLimit((data[offset] << 8 & 0xFF00 | data[offset + 1] & 0xFF));
        offset += 2;

        List<Promotion> promotionList;
        if (numberOfPromotions > 0) {
            promotionList = new ArrayList<Promotion>(numberOfPromotions);
        } else {
            promotionList = new ArrayList<Promotion>();
        }

        // Entries start at offset 4, or 7 for version 2, and must end by byte 184, so at most 22
        // are read in both cases (for example, 4 + 22 × 8 = 180).
        for (int i = 0; i < numberOfPromotions; i++) {
            // Each entry takes 8 bytes and must lie before the 2 status bytes
            if (offset + 8 > data.length - 2) {
                AppLog.warn("Rsvp", "RSVP promotion count exceeds main file size: " + numberOfPromotions);
                break;
            }

            // File ID for RSVP File i
            int rsvpFileId = data[offset] << 8 & 0xFF00 | data[offset + 1] & 0xFF;
            // Only logs the out-of-range ID; the file is still read with that ID.
            if (rsvpFileId > Rsvp.maxFileId + 20 || rsvpFileId <= Rsvp.maxFileId) {
                AppLog.warn("Rsvp", "Invalid RSVP data file Id: " + rsvpFileId);
            }
            offset += 2;

            // 2 bytes not read
            offset += 2;

            // Start Date for RSVP File i
            long startDate = (data[offset] << 8) & 0xFF00 | data[offset + 1] & 0xFF;
            offset += 2;

            // End Date for RSVP File i
            long endDate = (data[offset] << 8) & 0xFF00 | data[offset + 1] & 0xFF;
            offset += 2;

            byte[] rsvpFile = readFile(card, rsvpFileId);
            // The promotion file must be 146 bytes, that is 144 data bytes plus 90 00; the whole
            // reply, including the status bytes, goes to Promotion.parse.
            if (rsvpFile == null || rsvpFile.length != Promotion.recordSize + 2
                    || rsvpFile[Promotion.recordSize] != (byte) 0x90 || rsvpFile[Promotion.recordSize + 1] != 0) {
                continue;
            }

            Promotion promotion = Promotion.parse(rsvpFile);
            if (promotion == null) {
                continue;
            }
            // Dates are days since 1995-01-01
            promotion.setStartDate(new Date(788918400000L + startDate * 86400L * 1000L));
            // setEndDate moves the end to 23:59:59 on that day, while the start stays at midnight.
            promotion.setEndDate(new Date(788918400000L + endDate * 86400L * 1000L));
            promotionList.add(promotion);
        }
        rsvp.setPromotions(promotionList.toArray(new Promotion[0]));
        return rsvp;
    }

	private void setLimit(int limit) {
		this.limit = limit;
	}
    private void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    private void setVersion(short version) {
        this.version = version;
    }
	private void setPromotions(Promotion[] promotions) {
		this.promotions = promotions;
	}
    /**
     * Puts the high byte of fileId at offsetPosition and the low byte after it. Returns null
     * unless the first reply is exactly 90 00; the read reply is returned unchecked, and callers
     * validate its length and status bytes.
     */
    private static byte[] readFile(IsoDep device, int fileId) throws IOException {
        byte[] command = offsetCommand.clone();
        command[offsetPosition] = (byte) ((fileId >> 8) & 0xFF);
        command[offsetPosition + 1] = (byte) (fileId & 0xFF);

        byte[] response = device.transceive(command);
        if (response == null || response.length != 2 || response[0] != (byte) 0x90 || response[1] != 0) {
            return null;
        }
        return device.transceive(readCommand);
    }

    public short getVersion() {
        return version;
    }
	public Promotion[] getPromotions() {
		return promotions;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version);
		dest.writeInt(limit);
		dest.writeInt(promotions.length);
		for (int i = 0; i < promotions.length; i++) {
			promotions[i].writeToParcel(dest, flags);
		}
	}
	
	public static final Parcelable.Creator<Rsvp> CREATOR = new Parcelable.Creator<Rsvp>() {
		public Rsvp createFromParcel(Parcel in) {
			return new Rsvp(in);
		}

		public Rsvp[] newArray(int size) {
			return new Rsvp[size];
		}
	};
}
