/*
 * Single-method callback interface; implementations receive a VCCTransactionResponse through
 * onTransaction.
 */
package app.payment2;

import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse;

public interface TransactionCallback {
    void onTransaction(VCCTransactionResponse response);
}
