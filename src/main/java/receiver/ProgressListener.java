/*
 * Rebuilds card records from a Parcel for the Android Parcelable machinery, with one class serving
 * five record types chosen by the constructor's kind. createFromParcel either fills a record field
 * by field or hands the parcel to the record's own Parcel constructor, and newArray returns an
 * array of the matching element type. Both methods switch on the same kind, so an instance is only
 * usable when built with one of those five values.
 */
package receiver;

import android.os.Parcel;
import android.os.Parcelable;

import com.renretia.unified.cepas.purse.PurseRecord;
import com.renretia.unified.cepas.purse.TxnLog;
import com.renretia.unified.cepas.purse.rsvp.Promotion;
import com.renretia.unified.cepas.purse.rsvp.PromotionProgram;
import com.renretia.unified.cepas.purse.rsvp.Rsvp;

/**
 * The Parcelable creators of the card records, one per kind: 16 PurseRecord, 17 TxnLog,
 * 19 Promotion, 20 PromotionProgram, 21 Rsvp. Each reads the fields in the order that the
 * record's writeToParcel writes them.
 */
public final class ProgressListener implements Parcelable.Creator {
    public final int kind;

    public ProgressListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 16: {
                PurseRecord record = new PurseRecord();
                record.version = parcel.readByte();
                record.status = parcel.readByte();
                record.balance = parcel.readInt();
                record.autoLoadAmount = parcel.readInt();
                record.can = parcel.createByteArray();
                record.csn = parcel.createByteArray();
                record.expiryDate = parcel.readInt();
                record.creationDate = parcel.readInt();
                // The count is read as an int and narrowed to a byte, so only its low eight bits
                // are kept.
                record.numOfRecords = (byte) parcel.readInt();
                // A length prefix comes first, then that many logs are read from the same parcel
                // in turn: a prefix of 3 reads three TxnLog entries back to back.
                TxnLog[] logs = new TxnLog[parcel.readInt()];
                for (int i = 0; i < logs.length; i++) {
                    logs[i] = new TxnLog(parcel);
                }
                record.txnLogs = logs;
                return record;
            }
            case 17:
                return new TxnLog(parcel);
            case 19:
                return new Promotion(parcel);
            case 20:
                return new PromotionProgram(parcel);
            case 21: {
                Rsvp rsvp = new Rsvp();
                // The version is read as an int and cut down to a short here.
                rsvp.version = (short) parcel.readInt();
                rsvp.balance = parcel.readInt();
                Promotion[] promotions = new Promotion[parcel.readInt()];
                for (int i = 0; i < promotions.length; i++) {
                    promotions[i] = new Promotion(parcel);
                }
                rsvp.promotions = promotions;
                return rsvp;
            }
            // Any other kind fails at once instead of returning a record.
            default:
                throw new IllegalStateException("No creator of kind " + this.kind);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 16:
                return new PurseRecord[size];
            case 17:
                return new TxnLog[size];
            case 19:
                return new Promotion[size];
            case 20:
                return new PromotionProgram[size];
            case 21:
                return new Rsvp[size];
            default:
                throw new IllegalStateException("No creator of kind " + this.kind);
        }
    }
}
