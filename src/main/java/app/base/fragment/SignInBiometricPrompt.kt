package app.base.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import com.quamera.bioauth.utils.BiometricPromptUtilsUI
import com.renretia.unified.R

/**
 * The prompt shown for a biometric sign-in on the web sign-in screen (AuthPresenter
 * loginWithBiometrics): the sign-in title and a cancel button; the bioauth library builds and
 * shows the prompt itself.
 */
class SignInBiometricPrompt(activity: AppCompatActivity) : BiometricPromptUtilsUI(activity) {
    override fun createPromptInfo(): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometric_prompt_title))
            .setNegativeButtonText(activity.getString(R.string.button_cancel))
            .build()
}
