/*
 * Holds shared payment screen state as LiveData fields: a token flag, the prepaid card list, a
 * purse record, the wallet, the latest transaction, an app restart flag and a selection.
 * clearResults sets the list, wallet, transaction and selection to null. It leaves the token,
 * purse record and restart flag as they are. toString sums up the current values on one line.
 */
package app.payment.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renretia.unified.cepas.purse.PurseRecord;
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse;
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse;
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse;

import java.util.ArrayList;

public final class PaymentStateViewModel extends ViewModel {

    public final MutableLiveData<Boolean> tokenLive = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<NPCHomeResponse>> npcListLive = new MutableLiveData<>();
    public final MutableLiveData<PurseRecord> purseRecordLive = new MutableLiveData<>();
    public final MutableLiveData<ViewWalletReponse> walletLive = new MutableLiveData<>();
    public final MutableLiveData<VCCTransactionResponse> transactionLive = new MutableLiveData<>();
    public final MutableLiveData appRestartLive = new MutableLiveData();
    public final MutableLiveData selectionLive = new MutableLiveData();

    public final void clearResults() {
        // setValue requires the main thread, so clearResults must be called there.
        npcListLive.setValue(null);
        walletLive.setValue(null);
        transactionLive.setValue(null);
        selectionLive.setValue(null);
    }

    @Override
    public final String toString() {
        Object token = tokenLive.getValue();
        Object npcList = npcListLive.getValue();
        // Only the size of the card list is shown. An unset list stays null, so the text reads
        // "npcList null" instead of 0.
        Integer npcCount = null;
        if (npcList != null) {
            ArrayList l = (ArrayList) npcList;
            npcCount = l.size();
        }
        Object purseRecord = purseRecordLive.getValue();
        String formattedCan = null;
        if (purseRecord != null) {
            // The purse record shows only as its CAN, passed through PurseRecord.formatCan.
            formattedCan = PurseRecord.formatCan(((PurseRecord)purseRecord).can);
        }
        Object wallet = walletLive.getValue();
        Integer balance = null;
        if (wallet != null) {
            ViewWalletReponse w = (ViewWalletReponse) wallet;
            // The wallet is reduced to its balance and the transaction to its id.
            balance = w.getBalance();
        }
        Object transaction = transactionLive.getValue();
        String tranId = null;
        if (transaction != null) {
            VCCTransactionResponse t = (VCCTransactionResponse) transaction;
            tranId = t.getId();
        }
        Object isRestart = appRestartLive.getValue();
        // For example, token true, a two-element list and nothing else set gives "token true
        // npcList 2 purserecord null wallet null latestTrs null isApprestart null".
        return "token " + token + " npcList " + npcCount + " purserecord " + formattedCan + " wallet " + balance + " latestTrs " + tranId + " isApprestart " + isRestart;
    }
}
