/*
 * Shows the notification step of setup. Done launches the system POST_NOTIFICATIONS permission
 * request, and not now moves to the next setup step or to the main screen. Every resume checks
 * whether notifications are already enabled and, if so, leaves through proceedToMain. The
 * permission result goes to a CallbackAdapter created with this fragment.
 */
package setup

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.NotificationManagerCompat
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentNotificationBinding
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.modules.setup.view.SetupActivity
import com.renretia.unified.nets.utils.CallbackAdapter

open class NotificationFragment : BaseViewBindingFragment<FragmentNotificationBinding>(NotificationBindingInflater), View.OnClickListener {

    /**
     * Registered in a field initializer so registration happens while the fragment is created,
     * which the Activity Result API requires before the fragment starts.
     */
    val permissionLauncher = this.registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), CallbackAdapter(this, 25))

    final override fun getTitleResId(): Int? {
        return R.string.setup_notification_title
    }

    final override fun getLayoutResId(): Int {
        return R.layout.fragment_notification
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnDone.setOnClickListener(this)
        binding.tvNotNow.setOnClickListener(this)
    }

    final override fun onResume() {
        super.onResume()
        // the user may have enabled notifications in the system settings meanwhile
        val enabled =
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        // This also holds on the first resume, so with notifications already on the screen is left
        // at once.
        if (enabled) {
            proceedToMain()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_done -> requestPermissions()
            R.id.tv_not_now -> onNotNowClicked()
        }
    }

    private fun onNotNowClicked() {
        val host = activity
        if (host is SetupActivity) {
            host.proceedToNextStep()
        } else {
            openMainActivity()
        }
    }

    /**
     * Open so a subclass can change what happens once notifications are found enabled; the default
     * opens the main screen.
     */
    open fun proceedToMain() {
        openMainActivity()
    }

    private fun requestPermissions() {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    fun openMainActivity() {
        startActivity(Intent(requireActivity(), MainActivity::class.java))
        // Called after startActivity so the slide animation applies to that launch; finish keeps
        // back from returning here.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        requireActivity().finish()
    }
}
