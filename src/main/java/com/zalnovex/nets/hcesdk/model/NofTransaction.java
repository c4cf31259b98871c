package com.zalnovex.nets.hcesdk.model;

import com.zalnovex.nets.hcesdk.orm.database.NofTransactionData;

/**
 * A stored card-on-file transaction as the SDK hands it out.
 */
public class NofTransaction extends Transaction {
    public NofTransaction(NofTransactionData data) {
        super(data);
    }
}
