package purse2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import app.compose.ChecklistSection
import com.renretia.unified.nets.utils.CardDetails
import nets.webview.PinPresenter
import nets.webview.RegisterWebFragment
import nets.webview.UpdateWebFragment
import purse.PurseRecordCard

/**
 * Auto top-up registration screen of a tapped card (PurseFragment, opened by the "atu_registration"
 * card action): the card, then the register / update / activate checklist. The header close leaves
 * the screen; the secondary button opens the ATU web page for the card (update when the card
 * already has ATU, else register); the primary button starts the activation-code entry.
 */
@Composable
fun PurseContent(hasExistingAtu: Boolean, fragment: PurseFragment, details: CardDetails) {
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Column(modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp)) {
            PurseRecordCard(details.balance, details.cardNumber, details.expiryDate, details.elmeLinEnabled)
        }
        Spacer(Modifier.height(8.dp))
        ChecklistSection(
            onRegisterClicked = { fragment.popBackStack() },
            onUpdateClicked = {
                val web = if (hasExistingAtu) UpdateWebFragment() else RegisterWebFragment()
                web.arguments = bundleOf("args.ARG_CAN" to details.cardNumber)
                fragment.replaceFragment(fragment.parentFragmentManager, fragment.id, web)
            },
            onActivateClicked = {
                fragment.replaceFragment(fragment.parentFragmentManager, fragment.id, PinPresenter().apply { arguments = bundleOf() })
            },
            registerResultCode = null,
            updateResultCode = null,
            activateResultCode = null,
        )
    }
}
