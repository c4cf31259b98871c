package purse2

import androidx.compose.runtime.Composable
import app.compose.ScreenContent

/**
 * Body of ApiDialogFragment: the auto top-up checklist (register / update / activate). Close only
 * dismisses the sheet; either button dismisses it and hands the choice to the showing screen's
 * callback.
 */
@Composable
fun ApiDialogContent(fragment: ApiDialogFragment) {
    ScreenContent(
        onDismiss = { fragment.dismiss() },
        onRegisterOrUpdate = {
            val callback = fragment.callback
            fragment.dismiss()
            callback?.onRegisterOrUpdate()
        },
        onActivate = {
            val callback = fragment.callback
            fragment.dismiss()
            callback?.onActivate()
        },
    )
}
