package com.renretia.unified.nets.entities.vcc.transaction;

import com.google.gson.annotations.SerializedName;

/**
 * tag is the only field with a setter. amount, status and txnDateTime can only be read here.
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
}
