/*
 * Decodes a raw CEPAS purse record into a version, status, balance, auto-load amount, card numbers
 * and day counts, and passes the result between Android components as a Parcelable. readFromCard
 * gets a challenge from the card, makes an 8-byte random key, reads the record with that key and
 * keeps both values on the result. The transaction logs stay empty and the RSVP data stays null
 * until loadTxnLogs and loadRsvp are called with the same card. Callers set the outstanding amount
 * and message afterwards; until then they default to -1 and an empty string.
 */
package com.obvotix.cepas.purse;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvotix.cepas.CepasCard;
import com.obvotix.cepas.purse.rsvp.Rsvp;
import com.obvotix.nets.reader.log.AppLog;
import com.obvotix.nets.reader.security.RandomSource;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class PurseRecord implements Parcelable {
    private static final String LOG_TAG = "PurseRecord";

    /**
     * The array given to the constructor, stored as the same reference; the Parcel constructor
     * does not restore it, so it is null after unparcelling.
     */
    private byte[] rawData;


	private byte version;
    private int outstandingAmount = -1;
    private String outstandingMessage = "";

	private byte status;
	private int balance;
	private int autoLoadAmount;
	private byte[] can;
	private byte[] csn;
	private int expiryDays;
	private int creationDays;
	private byte recordCount;
	private TxnLog lastLog;
	
	private byte[] challenge; // Most recent challenge packet
	private byte[] randomKey; // Random key sent to card in most recent read
	
	private TxnLog[] txnLogs;
	
	private Rsvp rsvp;
	


    /**
     * Byte layout: 0 version, 1 status, 2 to 4 balance, 5 to 7 auto-load amount, 8 to 15 CAN, 16
     * to 23 CSN, 24 to 25 expiry days, 26 to 27 creation days, 40 log count, 46 to 61 last log.
     * The array must reach past index 45; if it is shorter than 62 bytes, Arrays.copyOfRange pads
     * the last-log slice with zeros.
     */
    public PurseRecord(byte[] purseRecord) {
        this.version = purseRecord[0];
        this.status = purseRecord[1];
        // Unsigned 24-bit big-endian value; each mask stops sign extension. For example, bytes 00
        // 01 F4 give 0x01F4 = 500, where F4 would otherwise be read as -12.
        this.balance = (purseRecord[2] << 16) & 0xFF0000 | (purseRecord[3] << 8) & 0xFF00 | purseRecord[4] & 0xFF;
        this.autoLoadAmount = (purseRecord[5] << 16) & 0xFF0000 | (purseRecord[6] << 8) & 0xFF00 | purseRecord[7] & 0xFF;
        this.can = Arrays.copyOfRange(purseRecord, 8, 16);
        this.csn = Arrays.copyOfRange(purseRecord, 16, 24);
        this.expiryDays = (purseRecord[24] << 8) & 0xFF00 | purseRecord[25] & 0xFF;
        this.creationDays = (purseRecord[26] << 8) & 0xFF00 | purseRecord[27] & 0xFF;
        this.recordCount = purseRecord[40];
        byte[] lastLogRecord = Arrays.copyOfRange(purseRecord, 46, 62);
        this.lastLog = new TxnLog(lastLogRecord);
        this.txnLogs = new TxnLog[0]; // Default to zero logs
        this.rawData = purseRecord;
    }

	public byte getStatus() {
		return status;
	}

	public void setOutstandingAmount(int amount) {
		this.outstandingAmount = amount;
	}

    /**
     * Reads log indexes 0 up to recordCount - 1 from the card, logging each one, and replaces
     * txnLogs only after every read succeeds; an IOException partway through keeps the previous
     * array.
     */
    public void loadTxnLogs(CepasCard card) throws IOException {
        // Remember the requested number logs, and clear existing log
        ArrayList<TxnLog> newLogs = new ArrayList<TxnLog>(recordCount);

        for (byte i = 0; i < recordCount; i++) {
            byte[] logBuffer = card.readTxnLog(i);
            TxnLog log = new TxnLog(logBuffer);
            AppLog.info(LOG_TAG,
                "Txn Log " + (int) log.getType() + "/" + log.getAmount() + "/" + log.getDate().toString()
                    + "/" + log.getUserData() + "/" + log.getDescription());
            newLogs.add(log);
        }
        txnLogs = new TxnLog[newLogs.size()];
        txnLogs = newLogs.toArray(txnLogs);
    }

	public void setOutstandingMessage(String message) {
		this.outstandingMessage = message;
	}

	public int getBalance() {
		return balance;
	}

    /**
     * Leaves rsvp null when Rsvp.fromCard rejects the card's RSVP main file.
     */
    public void loadRsvp(CepasCard card) throws IOException {
        rsvp = Rsvp.fromCard(card.getIsoDep());
    }

	public void setRandomKey(byte[] randomKey) {
		this.randomKey = randomKey;
	}

	public int getAutoLoadAmount() {
		return autoLoadAmount;
	}

	public void setChallenge(byte[] challenge) {
		this.challenge = challenge;
	}

	/**
	 * CARD NUMBER, E.G 11AF AB22 123A BCDF
	 *
	 * @return String
	 */
	public String getCanString() {
        return formatCan(can);
	}

    /**
     * Formats four groups of two bytes with a space between groups and none at the end; for
     * example, 11 AF AB 22 12 3A BC DF becomes "11AF AB22 123A BCDF". Formatter prints a negative
     * byte as unsigned, so 0xAF appears as "AF", not as a sign-extended value.
     */
    public static String formatCan(byte[] can) {
        if (can == null || can.length != 8) {
            return "Invalid CAN";
        }
        StringBuilder canStr = new StringBuilder(8 * 3);
        for (int i = 0; i < 3; i++) {
            canStr.append(String.format("%02X%02X ", can[i * 2], can[i * 2 + 1]));
        }
        canStr.append(String.format("%02X%02X", can[6], can[7]));
        return canStr.toString();
    }

	/**
	 * THE 8 BYTE CARD NUMBER
	 *
	 * @return byte[]
	 */
	public byte[] getCan() {
		return can;
	}

	/**
	 * @return Date
	 */
	public Date getExpiryDate() {
		// Expiry is stored as days since 1995-01-01 (9131 days after the Unix epoch)
        return new Date((expiryDays + 9131L) * 86400L * 1000L);
	}

	public TxnLog[] getTxnLogs() {
		return txnLogs;
	}
	
	// Card type derived from the first two bytes of the CAN
	public byte getCardType() {
		// Compares signed bytes, so can[1] >= 0x11 matches only 0x11 to 0x7F. For example, a CAN
		// beginning 10 05 gives 0 and one beginning 80 10 gives 1; any other prefix gives -1. can
		// must not be null.
		if (can[0] == 0x10 && (can[1] >= 0 && can[1] <= 0x10)) {
			return 0;
		} else if (can[0] == (byte) 0x80 && (can[1] >= 0 && can[1] <= 0x10)) {
			return 1;
		} else if (can[0] == 0x11 && (can[1] >= 0x11)) {
			return 2;
		} else {
			return -1;
		}
	}

	public Rsvp getRsvp() {
		return rsvp;
	}
	
	/**
	 * The random key read this this record
	 * 
	 * @return The random key read this this record
	 */
	public byte[] getRandomKey() {
		return randomKey;
	}

	/**
	 * @return The last challenge read by this record
	 */
	public byte[] getChallenge() {
		return challenge;
	}

    public byte[] getRawData() {
        return rawData;
    }

	public int getOutstandingAmount() {
		return outstandingAmount;
	}

	public String getOutstandingMessage() {
		return outstandingMessage;
	}

	public String toString() {
		return "PurseRecord [version=" + version + ", status=" + status
				+ ", balance=" + balance + ", auto load amt=" + autoLoadAmount
				+ ", CAN=" + Arrays.toString(can) + ", CSN="
				+ Arrays.toString(csn) + ", expiry Date=" + expiryDays
				+ ", creation Date=" + creationDays + ", num Of Record="
				+ recordCount + ", outstanding Amount=" + outstandingAmount
				+ ", outstanding Amount Message=" + outstandingMessage + "]";
	}

	//
	// Methods relating to Parcelable implementation
	//
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor field by field; challenge, randomKey,
		// lastLog, rsvp, the outstanding fields and rawData are not written, so the copy keeps
		// their defaults.
		dest.writeByte(version);
		dest.writeByte(status);
		dest.writeInt(balance);
		dest.writeInt(autoLoadAmount);
		dest.writeByteArray(can);
		dest.writeByteArray(csn);
		dest.writeInt(expiryDays);
		dest.writeInt(creationDays);
		dest.writeInt((int)recordCount);
		dest.writeInt(txnLogs.length);
		for (int i = 0; i < txnLogs.length; i++) {
			txnLogs[i].writeToParcel(dest, flags);
		}
	}
	
	public PurseRecord(Parcel in) {
		version = in.readByte();
		status = in.readByte();
		balance = in.readInt();
		autoLoadAmount = in.readInt();
		// readByteArray needs an array of exactly the written length; 8 matches the CAN and CSN
		// slices taken in the byte constructor.
		can = new byte[8];
		in.readByteArray(can);
		csn = new byte[8];
		in.readByteArray(csn);
		expiryDays = in.readInt();
		creationDays = in.readInt();
		recordCount = in.readByte();
		int numTxnLogs = in.readInt();
		txnLogs = new TxnLog[numTxnLogs];
		for (int i = 0; i < numTxnLogs; i++) {
			txnLogs[i] = new TxnLog(in);
		}
	}
	
    public static final Parcelable.Creator<PurseRecord> CREATOR = new Parcelable.Creator<PurseRecord>() {
		public PurseRecord createFromParcel(Parcel in) { return new PurseRecord(in); }
		public PurseRecord[] newArray(int size) { return new PurseRecord[size]; }
    };

    /**
     * Takes the challenge before the record read, then generates the random key and passes it to
     * readPurseRecord; the caller gets null if the card returns no record.
     */
    public static PurseRecord readFromCard(CepasCard card) throws IOException {
        byte[] challenge = card.getChallenge();
        byte[] randomKey = new byte[8];
        try {
            RandomSource.getInstance().nextBytes(randomKey);
        } catch (RandomSource.SourceException e) {
            // If the app's RandomSource fails, a SecureRandom fills the key so that the read still
            // goes ahead.
            new SecureRandom().nextBytes(randomKey);
            e.printStackTrace();
        }
        byte[] purseRecord = card.readPurseRecord(randomKey);
        if (purseRecord != null) {
            PurseRecord purse = new PurseRecord(purseRecord);
            purse.setChallenge(challenge);
            purse.setRandomKey(randomKey);
            return purse;
        } else {
            return null;
        }
    }
}
