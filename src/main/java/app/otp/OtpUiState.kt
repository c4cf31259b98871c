package app.otp

/** Header of the OTP screen: the title (SMS or e-mail code) and where the code was sent. */
data class OtpUiState(val title: String, val displayText: String?)
