/*
 * Builds a bottom sheet in Compose with a title, a message and two buttons. The primary button
 * closes the sheet and then calls the callback's onConfirm; the secondary one only closes it. Any
 * dismissal sets the flag that isDismissed reports, and the callback is dropped when the fragment
 * is destroyed.
 */
package nets.webview

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.PrimaryButton
import app.components.SecondaryButton
import app.theme.AppFontWeight
import app.theme.PrimaryTextColor
import app.theme.appTextStyle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renretia.unified.R
import nfcprompt.NfcPromptCallback

/**
 * Sheet shown by the purse home tab when the device has no NFC: the card can't be tapped, so it
 * offers the web registration page (callback.onConfirm) or closing. Once closed it reports itself
 * dismissed and the home tab doesn't show it again for the same instance.
 */
class NfcPromptDialog : BottomSheetDialogFragment() {

    var callback: NfcPromptCallback? = null

    private var dismissed = false

    fun isDismissed(): Boolean = dismissed

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                com.renretia.unified.nets.utils.Layouts {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            text = stringResource(R.string.nfc_prompt_title),
                            style = appTextStyle(AppFontWeight.BOLD, 18.sp, PrimaryTextColor),
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.nfc_prompt_message),
                            style = appTextStyle(AppFontWeight.REGULAR, 14.sp, PrimaryTextColor),
                        )
                        Spacer(Modifier.height(16.dp))
                        // The callback is copied into a local before dismiss(), so onConfirm still
                        // runs on the listener that was set at the tap, even if the field is
                        // cleared during dismissal.
                        PrimaryButton(text = stringResource(R.string.nfc_prompt_register_web), onClick = {
                            val listener = callback
                            dismiss()
                            listener?.onConfirm()
                        })
                        Spacer(Modifier.height(10.dp))
                        SecondaryButton(text = stringResource(R.string.nfc_prompt_close), onClick = { dismiss() })
                    }
                }
            }
        }
    }

    /**
     * Runs on every dismissal, whatever closed the sheet. The flag is never reset, so this
     * instance keeps reporting true.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissed = true
    }

    /**
     * Clearing the callback stops the destroyed sheet from holding the screen that set it; the
     * sheet has no callback again until a new one is set.
     */
    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }
}
