package app.payment.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renretia.unified.cepas.purse.PurseRecord;
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse;
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse;

import java.util.ArrayList;

public final class PaymentStateViewModel extends ViewModel {

    public final MutableLiveData tokenLive = new MutableLiveData();
    public final MutableLiveData npcListLive = new MutableLiveData();
    public final MutableLiveData purseRecordLive = new MutableLiveData();
    public final MutableLiveData walletLive = new MutableLiveData();
    public final MutableLiveData transactionLive = new MutableLiveData();
    public final MutableLiveData appRestartLive = new MutableLiveData();
    public final MutableLiveData selectionLive = new MutableLiveData();

    public final void clearResults() {
        npcListLive.j(null);
        walletLive.j(null);
        transactionLive.j(null);
        selectionLive.j(null);
    }

    @Override
    public final String toString() {
        Object token = tokenLive.d();
        Object npcList = npcListLive.d();
        Integer npcCount = null;
        if (npcList != null) {
            ArrayList l = (ArrayList) npcList;
            npcCount = l.size();
        }
        Object purseRecord = purseRecordLive.d();
        String formattedCan = null;
        if (purseRecord != null) {
            formattedCan = PurseRecord.formatCan(((PurseRecord)purseRecord).can);
        }
        Object wallet = walletLive.d();
        Integer balance = null;
        if (wallet != null) {
            ViewWalletReponse w = (ViewWalletReponse) wallet;
            balance = w.getBalance();
        }
        Object transaction = transactionLive.d();
        String tranId = null;
        if (transaction != null) {
            VCCTransactionResponse t = (VCCTransactionResponse) transaction;
            tranId = t.getId();
        }
        Object isRestart = appRestartLive.d();
        return "token " + token + " npcList " + npcCount + " purserecord " + formattedCan + " wallet " + balance + " latestTrs " + tranId + " isApprestart " + isRestart;
    }
}
