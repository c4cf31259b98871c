/*
 * Result and future callback whose single host object is used as two different types, depending on
 * the entry point. d treats the host as a PrepaidLinkCardActivity and routes the user: with an
 * available session it shows the link-card tutorial dialog or fragment, and otherwise it restarts
 * at MainActivity. attach treats the host as a TorchController and queues a torch toggle on the
 * controller's executor. An instance can serve only one of these roles, because the other cast
 * would throw.
 */
package app.prepaid.link2;

import app.receiver.TorchToggleCoroutine;

import app.ui.BaseDialogActivity;

import futures.FutureResolver;
import futures.ResultCompleter;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import cardlink.PrepaidLinkCardTutorialDialog;

import com.renretia.unified.nets.UserSessionManager;
import com.renretia.unified.nets.modules.main.view.MainActivity;
import com.renretia.unified.nets.modules.prepaid.prepaidmanage.PrepaidLinkCardActivity;
import com.renretia.unified.nets.utils.AppPreferences;

import dispatch.TorchController;

public final class PrepaidLinkCardNavigator implements FragmentResultListener, FutureResolver {
    public final Object host;
    /**
     * The flag is forwarded unchanged: as the tutorial argument in d and as the torch state in
     * attach.
     */
    public final boolean flag;

    public PrepaidLinkCardNavigator(Object obj, boolean z) {
        this.host = obj;
        this.flag = z;
    }

    public final void d(Bundle bundle, String str) {
        PrepaidLinkCardActivity prepaidLinkCardActivity = (PrepaidLinkCardActivity) this.host;
        boolean z = this.flag;
        int i = PrepaidLinkCardActivity.DEFAULT_VALUE;
        UserSessionManager manager = UserSessionManager.instance;
        // A null manager and an unavailable session both fall through to the MainActivity restart
        // below.
        if (manager != null && manager.isSessionAvailable()) {
            boolean ensureExclusive;
            UserSessionManager instance = UserSessionManager.instance;
            // The intro is shown until it has been visited once.
            if (instance != null && AppPreferences.getInstance(instance.context).prefs.getBoolean("com.obvotix.nets.reader.prefs.PREF_VISIT_INTRO_NPC", false)) {
                ensureExclusive = false;
            } else {
                ensureExclusive = true;
            }
            // ensureExclusive is true when the session instance is null or the visit-intro
            // preference is unset or false. In that case the dialog is shown instead of the
            // fragment.
            if (ensureExclusive) {
                PrepaidLinkCardTutorialDialog prepaidLinkCardTutorialDialog = new PrepaidLinkCardTutorialDialog();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("args.ARG_CONTAINER_ID", 2131296700);
                // The dialog receives the same container id that showModal uses, plus the flag as
                // its tutorial switch.
                bundle2.putBoolean("args.ARG_NEED_SHOW_TUTORIAL", z);
                prepaidLinkCardTutorialDialog.setArguments(bundle2);
                BaseDialogActivity.showModal(prepaidLinkCardActivity.getSupportFragmentManager(), 2131296700, prepaidLinkCardTutorialDialog, false, true);
                return;
            }
            prepaidLinkCardActivity.showTutorialFragment(z);
            return;
        }
        // finishAffinity clears this task's activities before MainActivity starts. The transition
        // override sets the slide animations for the switch.
        Intent intent = new Intent(prepaidLinkCardActivity, MainActivity.class);
        prepaidLinkCardActivity.finishAffinity();
        prepaidLinkCardActivity.overridePendingTransition(com.renretia.unified.R.anim.slide_in_left, com.renretia.unified.R.anim.slide_out_right);
        prepaidLinkCardActivity.startActivity(intent);
    }

    @Override
    public final Object attach(ResultCompleter cancellationSignal) {
        final TorchController controller = (TorchController) this.host;
        final boolean z = this.flag;

        // The toggle task gets the controller, the completer and the flag, and it runs through the
        // controller's executor.
        Runnable task = new TorchToggleCoroutine(2, controller, cancellationSignal, z);
        controller.executor.execute(task);

        // The returned string describes the request, for example "enableTorch: true" when the flag
        // is set.
        return "enableTorch: " + z;
    }
}
