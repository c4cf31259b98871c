package app.payment.state;

import androidx.lifecycle.I_2;
import androidx.lifecycle.f0_2;

import com.renretia.unified.cepas.purse.PurseRecord;
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse;
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse;

import java.util.ArrayList;

public final class PaymentStateViewModel extends f0_2 {

    public final I_2 tokenLive = new I_2();
    public final I_2 npcListLive = new I_2();
    public final I_2 purseRecordLive = new I_2();
    public final I_2 walletLive = new I_2();
    public final I_2 transactionLive = new I_2();
    public final I_2 appRestartLive = new I_2();
    public final I_2 selectionLive = new I_2();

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
