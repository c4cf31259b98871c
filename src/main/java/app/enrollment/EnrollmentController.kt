package app.enrollment

import prepaid.limits.MultiHandler
import setup.BiometricFragment

/**
 * Biometric enrollment step of setup: the screen ([host]) and the interactor whose listener
 * (MultiHandler kind 23) leads the enrollment result (app.biometric5.BiometricResultHandler) back
 * here.
 */
internal class EnrollmentController {
    lateinit var host: BiometricFragment

    var interactor: MultiHandler? = null

    /** The screen, under the name the result handler reads. */
    val fragment: BiometricFragment
        get() = host
}
