package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.PrimaryButton
import app.components.SecondaryButton
import app.theme.AppFontWeight
import app.theme.AppShapes
import app.theme.ColorBorder
import app.theme.ColorPrimary
import app.theme.PrimaryTextColor
import app.theme.SecondaryTextColor
import app.theme.appTextStyle
import com.renretia.unified.R

/* The pieces that PurseDialogs.kt lays out (user info card, activation sheet, register result, purse card info). */

/** Top bar of the user info card: the title and the card-tap tips (ProfileFragment's action 0). */
@Composable
fun UserInfoTopBar(onTopUp: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = "Profile", style = appTextStyle(AppFontWeight.BOLD, 18.sp, PrimaryTextColor))
        TextButton(onClick = onTopUp) {
            Text(text = stringResource(R.string.nfc_tips1_title), style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, ColorPrimary))
        }
    }
}

/** Bottom bar of the user info card: the card profile button (ProfileFragment's action 1, its editor). */
@Composable
fun UserInfoBottomBar(onWithdraw: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(16.dp)) {
        SecondaryButton(text = stringResource(R.string.card_profile), onClick = onWithdraw)
    }
}

/**
 * Body of ActivationDialog: the register / update / activate checklist with no results yet. Its
 * header close dismisses the sheet, the secondary button registers or updates, the primary one
 * activates (ChecklistSection's wiring).
 */
@Composable
fun ScreenContent(
    onDismiss: () -> Unit,
    onRegisterOrUpdate: () -> Unit,
    onActivate: () -> Unit,
) {
    ChecklistSection(
        onRegisterClicked = onDismiss,
        onUpdateClicked = onRegisterOrUpdate,
        onActivateClicked = onActivate,
        registerResultCode = null,
        updateResultCode = null,
        activateResultCode = null,
    )
}

/** Success page of ConfirmationDialog: tick, the new balance and the reference; Done calls [onDone]. */
@Composable
fun ResultScreen(
    balance: String,
    refId: String,
    onDone: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = null,
            tint = Color(0xFF2E7D32),
            modifier = Modifier.size(64.dp),
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = "Successful",
            style = appTextStyle(AppFontWeight.BOLD, 18.sp, PrimaryTextColor),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))
        LabeledValueRow(label = "Balance", value = balance)
        Spacer(Modifier.height(8.dp))
        LabeledValueRow(label = "Reference", value = refId)
        Spacer(Modifier.height(24.dp))
        PrimaryButton(text = "Done", onClick = onDone)
    }
}

/**
 * Purse card page of ContentContainer: a close bar and a confirm button; [onResult] gets false on
 * close and true on confirm.
 */
@Composable
fun PurseCardScreen(onResult: (Boolean) -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { onResult(false) }) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = "Close", tint = PrimaryTextColor)
            }
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Bottom,
        ) {
            PrimaryButton(text = "Confirm", onClick = { onResult(true) })
        }
    }
}

/**
 * Card of InfoCardSection: two lines of card data and the registration state; tapping the action
 * hands the state to [onAction].
 */
@Composable
fun PurseInfoCard(
    line1: String,
    line2: String,
    isRegistered: Boolean,
    onAction: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .background(ColorBorder, AppShapes.card)
            .padding(16.dp)
    ) {
        Text(text = line1, style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, PrimaryTextColor))
        Spacer(Modifier.height(4.dp))
        Text(text = line2, style = appTextStyle(AppFontWeight.REGULAR, 13.sp, SecondaryTextColor))
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = { onAction(isRegistered) }) {
            Text(
                text = if (isRegistered) "Registered" else "Register",
                style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, ColorPrimary),
            )
        }
    }
}
