/*
 * Lays out a card option's contents in one row: a 32 dp icon and the label on the left, and on the
 * right either a selection radio, an add icon, or nothing. All flags come from the caller, and
 * highlighted drives both the label colour and whether the add icon appears.
 */
package app.payments.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import app.components.SelectionRadio
import app.theme.LocalExtendedColors

import com.renretia.unified.nets.R

@Composable
internal fun CardSelectionContent(
    density: Density,
    showRadio: Boolean,
    selected: Boolean,
    onSelected: () -> Unit,
    highlighted: Boolean,
    iconRes: Int,
    label: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(
                horizontal = dimensionResource(R.dimen.margin_medium),
                vertical = dimensionResource(R.dimen.margin_large) * density.L()
            ),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f makes this row take all the width the trailing control leaves over. The outer
        // SpaceEvenly then has no spare space to spread, so the control ends up at the right edge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.margin_medium)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.width(32.dp)
            )
            // Highlighted entries use the accent colour, matching the add icon's tint, and all
            // others use inactiveText.
            Text(
                text = label,
                color = if (highlighted) LocalExtendedColors.current.accent else LocalExtendedColors.current.inactiveText
            )
        }
        if (showRadio) {
            // The radio reports taps to the same onSelected as the surrounding card's click, so
            // both paths select the entry.
            SelectionRadio(
                selected = selected,
                onClick = onSelected
            )
        } else if (highlighted) {
            // The add icon shows only when there is no radio and the entry is highlighted; with
            // neither flag set, the row ends after the label.
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = "Add Card",
                modifier = Modifier.size(32.dp),
                tint = LocalExtendedColors.current.accent
            )
        }
    }
}
