/*
 * Shows the biometric setup step. Done starts an SDK enrollment through the enrollment controller,
 * and not now moves straight on. Moving on checks notifications: if enabled, the setup activity
 * advances or, outside setup, the main screen opens; otherwise a NotificationFragment replaces
 * this one in fr_container. The controller and its handlers are wired when the fragment is
 * constructed, before any view exists.
 */
package setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.NotificationManagerCompat
import app.biometric5.BiometricResultHandler
import app.enrollment.EnrollmentController
import app.ui.BaseViewBindingFragment
import app.ui.BaseFragment as FragmentNavigation
import com.quamera.bioauth.NetsBioSdk
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentBiometricBinding
import com.renretia.unified.nets.SharedInstances
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.modules.setup.view.SetupActivity
import com.renretia.unified.nets.utils.AppPreferences
import prepaid.limits.MultiHandler

internal class BiometricFragment : BaseViewBindingFragment<FragmentBiometricBinding>(BiometricBindingInflater), View.OnClickListener {

    var isEnrolling = false

    /**
     * Wired at construction: this fragment becomes the host, a MultiHandler becomes the
     * interactor, and a second MultiHandler wrapping the controller is set as that interactor's
     * listener.
     */
    val enrollmentController: EnrollmentController? = EnrollmentController().also {
        it.host = this
        val interactor = MultiHandler(20, false)
        it.interactor = interactor
        interactor.listener = MultiHandler(it, 23)
    }

    override fun getTitleResId(): Int? {
        return R.string.setup_biometric_title
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_biometric
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners point at this fragment; onClick tells them apart by view id.
        binding.btnDone.setOnClickListener(this)
        binding.tvNotNow.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_done -> onDoneClicked()
            R.id.tv_not_now -> onNotNowClicked()
        }
    }

    private fun onNotNowClicked() {
        navigateNext()
    }

    private fun onDoneClicked() {
        // ignore further taps once enrollment has been started
        if (isEnrolling) return
        isEnrolling = true
        val prefs = AppPreferences.getInstance(requireContext())
        // With no session instance or a null device id, the enrollment is sent an empty device id
        // rather than being skipped.
        val deviceId = UserSessionManager.instance?.deviceId ?: ""
        val controller = enrollmentController
        if (controller != null) {
            val userId: String = prefs.getUserId()
            val accessToken: String = prefs.getAccessToken()
            controller.host.showLoading()
            val interactor = controller.interactor
            // enroll runs only when the controller has an interactor and SharedInstances.provider
            // holds a value; the outcome arrives through a BiometricResultHandler wrapping that
            // interactor.
            if (interactor != null && SharedInstances.provider.get() != null) {
                NetsBioSdk.enroll(userId, deviceId, accessToken, BiometricResultHandler(interactor))
            }
        }
    }

    fun navigateNext() {
        // Read on each call rather than cached, so notifications enabled in system settings are
        // picked up the next time.
        val notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        if (notificationsEnabled) {
            val host = activity
            if (host is SetupActivity) {
                host.proceedToNextStep()
            } else {
                startActivity(Intent(requireActivity(), MainActivity::class.java))
                // Placed right after startActivity so the slide animation applies to that launch;
                // finish removes this screen from the back stack.
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                requireActivity().finish()
            }
        } else {
            // notifications still off: ask for them before leaving setup
            FragmentNavigation.replaceFragmentDefault(
                this,
                parentFragmentManager,
                R.id.fr_container,
                NotificationFragment(),
                false,
                16
            )
        }
    }
}
