/*
 * Main-thread step that runs once the security pre-checks pass. It confirms that NetspayService
 * exists, reads the card id, builds MerchantInfo from NofService values, checks connectivity and
 * then executes NofDeRegistrationTask with a DeregistrationResultCallback. Each failure path
 * clears inProgress, pauses VGuardService and reports a code to the caller's callback.
 */
package com.quamera.nofsdk.request;

import android.os.AsyncTask;

import com.zalnovex.nets.hcesdk.exception.ServiceNotInitializedException;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.model.MerchantInfo;
import com.zalnovex.netspay.task.NofDeRegistrationTask;
import com.quamera.nofsdk.card.HexUtil;
import com.quamera.nofsdk.card.Logger2;
import com.quamera.nofsdk.card.NetworkChecker;
import com.quamera.nofsdk.exception.CardNotRegisteredException;

public final class DeregistrationTask implements Runnable {

    public final PreCheckCallback outer;

    public DeregistrationTask(PreCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        try {
            // fails if NetspayService is not initialized
            NetspayService.getInstance();
            // This must run before MerchantInfo is built, because fetchCardId stores the mid and
            // muid that the constructor reads.
            String cardId = Deregistration.fetchCardId(outer.deregistration);
            MerchantInfo merchantInfo = null;
            merchantInfo = new MerchantInfo(NofService.getMid(), NofService.getAppId(), NofService.getMuid(), NofService.getTroubleshootingId());
            AsyncTask task = new NofDeRegistrationTask(merchantInfo, cardId, HexUtil.getDeviceModel(), new DeregistrationResultCallback(this));
            // checks network available, if not, call failure
            if (!NetworkChecker.isConnected(NofService.getAppContext())) {
                VGuardService.onActivityPaused();
                outer.deregistration.inProgress.set(false);
                outer.callback.failure("9979");
                return;
            }
            task.execute();

        } catch (ServiceNotInitializedException snie) {
            Logger2.logDebug("com.quamera.nofsdk.request.Deregistration", "The NOF Service has not been initialized  when invoking Deregistration");
            outer.deregistration.inProgress.set(false);
            VGuardService.onActivityPaused();
            outer.callback.failure("99");
        } catch (CardNotRegisteredException | com.quamera.nofsdk.exception.ServiceNotInitializedException e) {
            outer.deregistration.inProgress.set(false);
            VGuardService.onActivityPaused();
            outer.callback.failure("99");
        }
    }
}
