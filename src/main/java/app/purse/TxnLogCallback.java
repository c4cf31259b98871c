/*
 * Callback interface that hands one TxnLog to its implementer per call.
 */
package app.purse;

import com.renretia.unified.cepas.purse.TxnLog;

public interface TxnLogCallback {
    void onTxnLog(TxnLog txnLog);
}
