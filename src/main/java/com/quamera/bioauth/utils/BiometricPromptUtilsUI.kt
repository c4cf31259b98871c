/*
 * Builds an androidx BiometricPrompt for an activity. Subclasses supply the PromptInfo, and
 * createBiometricPrompt attaches a callback that sends each outcome to one of three caller lambdas
 * on the main thread.
 */
package com.quamera.bioauth.utils

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.quamera.bioauth.BiometricPromptUtils
import com.quamera.bioauth.controller.AppLog

abstract class BiometricPromptUtilsUI(val activity: AppCompatActivity) :
  BiometricPromptUtils {

    /**
     * Uses the interface's simple name, so every subclass logs under the same tag.
     */
    val TAG = BiometricPromptUtils::class.java.simpleName

    @Keep
    abstract override fun createPromptInfo(): BiometricPrompt.PromptInfo

    override fun createBiometricPrompt(
        cancelProcess: (Int) -> Unit,
        processResult: (BiometricPrompt.AuthenticationResult) -> Unit,
        processFailed: () -> Unit,
    ): BiometricPrompt {

        val executor = ContextCompat.getMainExecutor(activity)

        val authCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
                // Errors, including user cancellation, end the prompt, and the caller receives
                // only the error code.
                cancelProcess(errCode)
                AppLog.debug(TAG, "errCode is $errCode and errString is: $errString")
            }

            override fun onAuthenticationSucceeded(
                result: BiometricPrompt.AuthenticationResult
            ) {
                AppLog.debug(TAG, "Authentication was successful")
                processResult(result)
            }

            // A rejected biometric leaves the prompt open, so processFailed can run several times
            // before a success or an error.
            override fun onAuthenticationFailed() {
                AppLog.debug(TAG, "User biometric rejected.")
                processFailed()
            }
        }

        return BiometricPrompt(activity, executor, authCallback)
    }
}
