package app.otp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.text.render.LambdaDispatcher
import com.renretia.unified.nets.R

/**
 * The OTP screen: title and where the code went, a six-digit code field (filled in by the SMS
 * consent when it arrives, [otpState]), verify (app.text.render.LambdaDispatcher's OTP branch:
 * validateOtp) and back. When the next CIAM action has been applied ([pendingNavigation]), the
 * screen finishes the sign-up: device details and push token are sent (showProgress) and the flag
 * is consumed. [resendKey] restarts the entry (a new code clears the field).
 */
@Composable
fun OtpVerificationFragment.OtpComposeScreen(
    uiState: OtpUiState,
    resendKey: Int,
    otpState: String?,
    onBack: () -> Unit,
    pendingNavigation: Boolean,
    onNavigationConsumed: () -> Unit,
) {
    var code by remember(resendKey) { mutableStateOf("") }
    LaunchedEffect(otpState) {
        if (otpState != null) code = otpState
    }
    LaunchedEffect(pendingNavigation) {
        if (pendingNavigation) {
            onNavigationConsumed()
            showProgress()
        }
    }
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
        Text(text = uiState.title)
        uiState.displayText?.let { Text(text = it) }
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = code,
            onValueChange = { typed -> code = typed.filter { it.isDigit() }.take(6) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = { LambdaDispatcher(this@OtpComposeScreen, 17).invoke(code) },
            enabled = code.length == 6,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(text = stringResource(R.string.otp_verify)) }
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.button_cancel))
        }
    }
}
