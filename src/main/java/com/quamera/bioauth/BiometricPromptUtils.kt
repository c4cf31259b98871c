package com.quamera.bioauth

import androidx.biometric.BiometricPrompt

/** What Login needs from the app's UI: the prompt texts and a prompt wired to three callbacks. */
interface BiometricPromptUtils {
    fun createPromptInfo(): BiometricPrompt.PromptInfo

    fun createBiometricPrompt(
        cancelProcess: (Int) -> Unit,
        processResult: (BiometricPrompt.AuthenticationResult) -> Unit,
        processFailed: () -> Unit,
    ): BiometricPrompt
}
