package com.renretia.unified.nets.entities.vcc.transaction;

import serialization.JsonKey;

/**
 * tag is the only field with a setter. amount, status and txnDateTime can only be read here.
 */
public class BaseTransactionDetail {

    @JsonKey("amount")
    private int amount;

    @JsonKey("status")
    private String status;

    @JsonKey("txnDateTime")
    private long txnDateTime;

    @JsonKey("tag")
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
