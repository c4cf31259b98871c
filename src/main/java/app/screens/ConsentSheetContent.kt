/*
 * Lays out the consent sheet's body as a full-width column whose acceptance lives in the caller's
 * MutableState, so the sheet keeps no state of its own. The checkbox writes that state and the
 * next button reads it, so each toggle recomposes both; the sheet's dismiss, terms, privacy and
 * next actions are only passed through to the caller.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.ConsentDialog
import com.renretia.unified.nets.R

/**
 * Body of the consent sheet: a close action, the consent checkbox with its terms and privacy
 * links, and the next button, which stays disabled until the checkbox is ticked.
 */
@Composable
fun ConsentSheetContent(
    onDismiss: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onNext: () -> Unit,
    accepted: MutableState<Boolean>
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        // The row fills the width and arranges its content at the end, pinning the close icon to
        // the trailing edge.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.End
        ) {
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.insufficient_balance_close))
            }
        }
        // Ticking writes the new value into accepted, which the button below reads.
        ConsentDialog(
            isChecked = accepted.value,
            onCheckedChange = { accepted.value = it },
            onOpenTerms = onOpenTerms,
            onOpenPrivacy = onOpenPrivacy
        )
        // Unticking the box disables the button again, since enabled reads accepted.value on every
        // recomposition.
        Button(
            onClick = onNext,
            enabled = accepted.value,
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            Text(stringResource(R.string.next))
        }
    }
}
