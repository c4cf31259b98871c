package purse2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.compose.ConfirmationDialog
import com.renretia.unified.R

/**
 * Body of PurseDialogFragment: asks whether to register the card for top-up. Confirming marks the
 * dismissal as wanted (pendingDismiss) and closes the sheet, whose onDismiss then runs the pending
 * action (NFC check, then the auto top-up checklist or the no-NFC alternative).
 */
@Composable
fun PurseDialogContent(fragment: PurseDialogFragment) {
    ConfirmationDialog(
        showSuccessMessage = false,
        onRemoveDialog = {
            fragment.pendingDismiss = true
            fragment.dismiss()
        },
        balance = "",
        refId = "",
        confirmBtnText = stringResource(R.string.purse_register_confirm_button),
        canNavigate = false,
    )
}
