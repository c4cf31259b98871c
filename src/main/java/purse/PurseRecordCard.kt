/*
 * Lays out one purse card as a full-width column of white text on the primary colour. It shows a
 * small label over the large balance, a spacer, the card number, then a row splitting the expiry
 * and the auto top-up state to the two sides. All four values arrive ready-made, so the tile adds
 * only the dollar sign and the fixed labels.
 */
package purse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontWeight
import app.theme.AppShapes
import app.theme.ColorPrimary
import app.theme.appTextStyle

/**
 * The purse card tile: balance on top, then card number, expiry date and whether auto top-up is
 * on (the order PurseDialogs.PurseRecordDetails passes them).
 */
@Composable
fun PurseRecordCard(
    balance: String,
    cardNumber: String,
    expiryDate: String,
    elmeLinEnabled: Boolean,
) {
    // The outer 16dp padding comes before background, so it stays outside the coloured card shape;
    // the inner 20dp comes after it and insets the text within the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(ColorPrimary, AppShapes.card)
            .padding(20.dp)
    ) {
        Text(text = "Balance", style = appTextStyle(AppFontWeight.REGULAR, 13.sp, Color.White))
        // The first dollar sign is literal and the second starts the template, so a balance of
        // "12.50" shows as $12.50.
        Text(text = "$$balance", style = appTextStyle(AppFontWeight.BOLD, 24.sp, Color.White))
        Spacer(Modifier.height(16.dp))
        Text(text = cardNumber, style = appTextStyle(AppFontWeight.MEDIUM, 16.sp, Color.White))
        Spacer(Modifier.height(8.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(text = "Expiry $expiryDate", style = appTextStyle(AppFontWeight.REGULAR, 13.sp, Color.White))
            // The flag picks one of two fixed labels, so false always reads Disabled and nothing
            // else is shown.
            Text(
                text = if (elmeLinEnabled) "Auto top-up: Enabled" else "Auto top-up: Disabled",
                style = appTextStyle(AppFontWeight.REGULAR, 13.sp, Color.White)
            )
        }
    }
}
