package com.renretia.unified.nets.entities.vcc.transaction;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * tag is the only field with a setter. amount, status and txnDateTime can only be read here, or
 * restored from a parcel by readBase.
 */
public class BaseTransactionDetail {

    @SerializedName("amount")
    private int amount;

    @SerializedName("status")
    private String status;

    @SerializedName("txnDateTime")
    private long txnDateTime;

    @SerializedName("tag")
    private boolean tag;


    public int getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public boolean getTag() {
        return tag;
    }

    public long getTxnDateTime() {
        return txnDateTime;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    // The subclasses' writeToParcel and Creator parcel these fields through writeBase and readBase
    protected void writeBase(Parcel dest) {
        dest.writeInt(amount);
        dest.writeString(status);
        dest.writeLong(txnDateTime);
        dest.writeInt(tag ? 1 : 0);
    }

    protected void readBase(Parcel in) {
        amount = in.readInt();
        status = in.readString();
        txnDateTime = in.readLong();
        tag = in.readInt() != 0;
    }
}
