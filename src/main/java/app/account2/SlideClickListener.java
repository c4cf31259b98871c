/*
 * Click handler for the account-deletion confirmation screen. The action number fixed at
 * construction picks one of two behaviours in onClick. Action 0 hides the fragment's content and
 * flips its slide button between expanded and collapsed. Any other action does several things. It
 * disables the second button and asks the presenter's service to show its default error. It sends
 * the confirm-delete request through the shared ApiClient, but only when the presenter, its
 * delegate and the client all exist. Then it schedules a follow-up on the main thread one second
 * later.
 */
package app.account2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import api.client.ApiClient;
import api.client.DeleteAccountApi;
import app.account.RunnableDispatcher;
import app.api.uvmc.UvmcApiHolder;
import com.renretia.unified.databinding.FragmentAccDeleteConfirmationBinding;
import app.di2.ScopedComponents;
import dispatch.CallbackDispatcher;
import com.renretia.unified.nets.customview.SlideButton;

public final class SlideClickListener implements View.OnClickListener {
    public final int action;
    public final AccountDeleteConfirmationFragment fragment;

    public SlideClickListener(AccountDeleteConfirmationFragment accountDeleteConfirmationFragment, int action) {
        this.action = action;
        this.fragment = accountDeleteConfirmationFragment;
    }

    // Action 0 toggles the slide button, any other action confirms the deletion.
    @Override
    public final void onClick(View view) {
        if (this.action != 0) {
            AccountDeleteConfirmationFragment accountDeleteConfirmationFragment = this.fragment;
            ((FragmentAccDeleteConfirmationBinding) accountDeleteConfirmationFragment.getBinding()).secondButton.setEnabled(false);
            ScopedComponents scopedComponents = accountDeleteConfirmationFragment.presenter;
            if (scopedComponents != null) {
                scopedComponents.service.showDefaultError();
                UvmcApiHolder uvmcApiHolder = scopedComponents.delegate;
                if (uvmcApiHolder != null) {
                    ApiClient apiClient = ApiClient.getInstance();
                    if (apiClient != null) {
                        apiClient.request(((DeleteAccountApi) uvmcApiHolder.prepaidService).confirmDeleteAccount(), new CallbackDispatcher(uvmcApiHolder, 13));
                    }
                }
            }
            // Posted whether or not the request was sent; the runnable runs on the main looper
            // after 1000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new RunnableDispatcher(accountDeleteConfirmationFragment, 9), 1000L);
            return;
        }
        AccountDeleteConfirmationFragment accountDeleteConfirmationFragment2 = this.fragment;
        accountDeleteConfirmationFragment2.setContentVisible(false);
        SlideButton slideButton = ((FragmentAccDeleteConfirmationBinding) accountDeleteConfirmationFragment2.getBinding()).slideButton;
        if (slideButton.getExpanded()) {
            slideButton.collapse();
        } else {
            slideButton.expand();
        }
    }
}
