/*
 * Builds the rows of a card picker: CardItem maps each CCSOFResponse to a label, an icon and
 * flags, and CardOption wraps CardSelectionContent in a bordered, clickable Card. When the tip
 * flag is set, CardOption stacks a TipBanner over the card's top edge and pads the top to make
 * room for it. The banner's height, that padding and the banner's offset all scale from
 * arrowSizeDp, so changing it moves all three together.
 */
package app.payments.cards

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.theme.AppShapes
import app.theme.LocalAppTypography
import app.theme.LocalExtendedColors

import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse

val borderWidthDp = 2.dp
val arrowSizeDp = 20.dp
val cardHeightDp = 180.dp

@Composable
fun TipBanner(text: String, modifier: Modifier) {
    // With k the value of L(), the box is 20k dp tall and 180k dp wide: notchDepth sets its height
    // and cardHeight sets its width.
    val notchDepth = LocalDensity.current.L() * arrowSizeDp
    val cardHeight = LocalDensity.current.L() * cardHeightDp
    val arrowWidth = notchDepth / 4
    val startColor = LocalExtendedColors.current.tipGradientStart
    val endColor = LocalExtendedColors.current.tipGradientEnd

    Box(
        modifier = modifier
            .height(notchDepth)
            .width(cardHeight)
            .clip(
                AppShapes.c.copy(
                    topEnd = CornerSize(0.dp),
                    bottomEnd = CornerSize(0.dp),
                    bottomStart = CornerSize(0.dp)
                )
            )
            .drawBehind(
                remember(arrowWidth, notchDepth, startColor, endColor) {
                    // arrowWidth becomes the notch's depth and notchDepth its height, so the apex
                    // sits 5k dp in from the right edge at 10k dp down, which is half the banner
                    // height.
                    NotchedCardBackground(startColor, endColor, arrowWidth, notchDepth)
                }
            )
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
        propagateMinConstraints = false
    ) {
        // The 12 dp box padding plus this 12 dp start padding keep the text 24 dp from the left
        // edge, and only the caption's font family is replaced.
        Text(
            text = text,
            modifier = Modifier.padding(start = 12.dp),
            color = LocalExtendedColors.current.tipText,
            style = LocalAppTypography.current.caption.copy(
                fontFamily = Qi.a_2.x(MaterialTheme.typography).fontFamily
            )
        )
    }
}

@Composable
fun CardOption(
    modifier: Modifier = Modifier,
    showTip: Boolean,
    label: String,
    @DrawableRes iconRes: Int,
    tipText: String,
    selected: Boolean,
    showRadio: Boolean,
    highlighted: Boolean,
    onSelected: () -> Unit
) {
    val borderWidth = LocalDensity.current.L() * arrowSizeDp
    // This is minus half the banner height (−10k dp), used both as the banner's upward offset and
    // inside the tip padding.
    val onTipWidth = (borderWidth / 2) * -1
    Box(
        modifier = modifier
            .fillMaxWidth(1f)
            .padding(top = if (showTip) onTipWidth + borderWidth - 2.dp else 0.dp)
            .padding(top = dimensionResource(R.dimen.margin_large)),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
        val boxModifier = c_2.l(Modifier.fillMaxWidth(1f))

        // A highlighted entry that also shows the tip, such as cardId −2, keeps the accent border.
        val border = if (highlighted && !showTip) LocalExtendedColors.current.highlightBorder
        else LocalExtendedColors.current.accent

        Card(
            modifier = boxModifier
                .clip(AppShapes.c)
                .border(
                    borderWidthDp,
                    border,
                    AppShapes.c
                )
                .clickable(onClick = onSelected),
            shape = AppShapes.c,
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.p
            )
        ) {
            CardSelectionContent(
                density = LocalDensity.current,
                showRadio = showRadio,
                selected = selected,
                onSelected = onSelected,
                highlighted = highlighted,
                iconRes = iconRes,
                label = label
            )
        }

        // It is composed after the Card so it draws over it, and its text is always the
        // cardSelectionTipBannerText string.
        if (showTip) {
            TipBanner(
                text = stringResource(id = R.string.cardSelectionTipBannerText),
                modifier = Modifier
                    .offset(x = 0.dp, y = onTipWidth)
                    .align(Alignment.TopStart)
            )
        }
    }
}

@Composable
fun CardItem(
    item: CCSOFResponse,
    selected: Boolean,
    onSelected: () -> Unit,
    enabled: Boolean = true,
) {
    // Special entries use negative card ids
    val label = when (item.cardId) {
        -1L -> stringResource(id = R.string.addCard)
        -2L -> stringResource(id = R.string.addNewBank)
        -3L -> "**** **** **** ${item.cardNo}"
        else -> item.cardNo
    } ?: ""

    // Ordinary cards pick an icon by their cardType code, and any code other than "0", "1" or "2"
    // falls back to the generic card drawable.
    val icon = when (item.cardId) {
        -1L, -2L -> R.drawable.baseline_credit_card_black_48
        -3L -> R.drawable.ic_ic_money_black_48dp
        else -> {
            when (item.cardType) {
                "0" -> R.drawable.ic_ic_card_visa_black_48dp
                "1" -> R.drawable.mastercard
                "2" -> R.drawable.ic_ic_card_amex_black_48dp
                else -> R.drawable.baseline_credit_card_black_48
            }
        }
    }

    // Traced per id: −1 is highlighted with no radio and no tip; −2 is highlighted with the tip
    // and no radio; −3 has both radio and tip; any other id shows cardNo with a radio only.
    val showRadio = item.cardId != -2L && item.cardId != -1L
    val showTip = item.cardId == -2L || item.cardId == -3L
    val tipText = ""


    CardOption(
        showTip = showTip,
        label = label,
        iconRes = icon,
        tipText = tipText,
        selected = selected,
        showRadio = showRadio,
        highlighted = item.cardId == -2L || item.cardId == -1L,
        onSelected = onSelected
    )
}
