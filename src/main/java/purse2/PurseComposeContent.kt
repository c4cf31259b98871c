/*
 * Builds a centred confirmation page from three string resources: a bold title, a smaller message
 * in the secondary colour and a primary button. The button is the only action, and it hands
 * control back to the fragment, so nothing on this page keeps state of its own.
 */
package purse2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.PrimaryButton
import app.theme.AppFontWeight
import app.theme.PrimaryTextColor
import app.theme.SecondaryTextColor
import app.theme.appTextStyle
import com.renretia.unified.R

/**
 * Body of PurseComposeFragment, shown once the auto top-up payment card was accepted (3DS passed on
 * the ATU card form): the confirmation and Done, which leaves the screen.
 */
@Composable
fun PurseComposeContent(fragment: PurseComposeFragment) {
    // Filling the whole size and centring on both axes keeps the block in the middle of the screen
    // whatever the text lengths.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(R.string.purse_atu_setup_done_title),
            style = appTextStyle(AppFontWeight.BOLD, 20.sp, PrimaryTextColor),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.purse_atu_setup_done_message),
            style = appTextStyle(AppFontWeight.REGULAR, 14.sp, SecondaryTextColor),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(32.dp))
        // Done calls popBackStack on the fragment, so the previous back stack entry returns rather
        // than a new screen being opened.
        PrimaryButton(text = stringResource(R.string.purse_done), onClick = { fragment.popBackStack() })
    }
}
