/*
 * Shows a biometric settings screen with one switch: its checked state follows the session's
 * biometric enrollment, and it is enabled only when the device reports it can use biometrics. The
 * init block links a BiometricSettingsPresenter to this fragment and to a BiometricResultRoute,
 * and creates one CheckChangeHandler in mode 0. onViewCreated sets the switch's initial state
 * first and attaches that handler last. onDestroy releases the presenter and nulls
 * biometricHelper, so later toggles that look up the presenter through the handler find nothing
 * and do nothing.
 */
package app.biometric2

import android.hardware.biometrics.BiometricManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import databinding.FragmentSecurityBinding
import app.biometric2.BiometricResultRoute as Interactor
import app.biometric2.BiometricSettingsPresenter as ClickHandler

class BiometricSettingsFragment : BaseViewBindingFragment<FragmentSecurityBinding>(SecurityBindingFactory::inflate) {

    var biometricHelper: ClickHandler?
    val checkChangeListener: CheckChangeHandler

    init {
        val helper = ClickHandler(2, false)
        helper.host = this
        val interactor = Interactor(2, false)
        helper.args = interactor
        // The route's listener is a second BiometricResultRoute built from the presenter with kind
        // 4.
        interactor.listener = Interactor(helper, 4)
        biometricHelper = helper
        // Mode 0 makes the handler cast its target back to BiometricSettingsFragment, so this mode
        // must stay paired with this class.
        checkChangeListener = CheckChangeHandler(this, 0)
    }

    override fun getToolbar(): Toolbar? = binding.toolbar

    override fun getLayoutResId(): Int = R.layout.fragment_security

    override fun getTitleResId(): Int? {
        return R.string.lbl_biometric_settings
    }


    override fun onDestroy() {
        super.onDestroy()
        biometricHelper?.onDestroy()
        biometricHelper = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is set before the listener is attached below, so the initial state does not start
        // an enroll or disable call; a null session counts as not enrolled.
        binding.switchBiometric.setChecked(
            UserSessionManager.instance?.isBiometricEnrolled() ?: false
        )
        val switchView: View = binding.switchBiometric
        val context = requireContext()
        // Fingerprint hardware is checked before Android 10, BiometricManager from then on
        var biometricAvailable = false
        val sdkInt = Build.VERSION.SDK_INT
        // Below Android 6 (M) neither check runs and the switch stays disabled.
        if (sdkInt >= Build.VERSION_CODES.M) {
            if (sdkInt < Build.VERSION_CODES.Q) {
                if (context.packageManager.hasSystemFeature("android.hardware.fingerprint")) {
                    biometricAvailable = true
                }
            } else {
                val biometricManager = context.getSystemService(BiometricManager::class.java)
                // Any result other than BIOMETRIC_SUCCESS, such as no hardware or nothing
                // enrolled, leaves the switch disabled.
                if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                    biometricAvailable = true
                }
            }
        }
        switchView.setEnabled(biometricAvailable)

        binding.switchBiometric.setOnCheckedChangeListener(checkChangeListener)
    }

}
