/*
 * Bundles what an OTP verification step carries as a parcelable value, so it can move between
 * Android components; only otpMode and time are reassignable.
 */
package com.renretia.unified.nets.compose.register.otp.view

import android.os.Parcelable
import com.renretia.unified.nets.entities.ciam.VerifyAccountSendResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class VerificationData(
    var otpMode: String?,
    val email: String?,
    val phone: String?,
    val userId: String?,
    var time: Long,
    val onboardingId: String?,
    val response: VerifyAccountSendResponse?,
    val sendOtpUrl: String?
) : Parcelable
