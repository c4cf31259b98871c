/*
 * Builds the consent bottom sheet and the pieces it is made of. ConsentScreen draws a white sheet
 * with rounded top corners, holds the checkbox state and passes that state and the callbacks to
 * ConsentSheetContent. ConsentSection and ConsentDialog both use TwoPaneLayout, which puts a
 * leading item in a fixed 32 dp column beside a column that takes the remaining width.
 * ConsentDialog builds link text tagged "URL", and LinkClickHandler turns a tap offset into the
 * terms or privacy callback.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.layout.ColorConstants
import app.screens.ConsentSheetContent

/** Ширина левой колонки в TwoPaneLayout */
val LeadingColumnWidth = 32.dp

/** ConsentScreen — основной Composable экрана согласия */
@Composable
fun ConsentScreen(
    onDismiss: () -> Unit,
    onNext: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit
) {
    // The acceptance flag starts false and survives recomposition, but it resets when
    // ConsentScreen leaves composition. It is passed as MutableState so the sheet content can both
    // read and change it.
    val accepted = remember { mutableStateOf(false) }
    // The clip runs before the background, so the rectangular white fill is cut to the rounded top
    // corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
            .background(Color.White, RectangleShape),
        color = Color.White
    ) {
        // The callbacks are passed by position in a different order from ConsentScreen's own
        // parameters. All four are () -> Unit, so the compiler would not catch a swapped pair.
        ConsentSheetContent(onDismiss, onOpenTerms, onOpenPrivacy, onNext, accepted)
    }
}

/** ConsentSection — пункт с заголовком и пояснением */
@Composable
fun ConsentSection(
    title: String,
    subtitle: String
) {
    // The bullet sits in the narrow leading slot, and the title is stacked above the subtitle in
    // the content column.
    TwoPaneLayout(
        leading = { ConsentBullet() },
        content = {
            Text(text = title)
            Text(text = subtitle)
        }
    )
}

/** TwoPaneLayout — строка из узкой левой колонки и основного содержимого */
@Composable
fun TwoPaneLayout(
    leading: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Top alignment keeps the leading item level with the first line of multi-line content.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The fixed width keeps the leading items of stacked rows in one vertical line, whatever
        // their own size.
        Box(
            modifier = Modifier.width(LeadingColumnWidth),
            contentAlignment = Alignment.TopCenter
        ) {
            leading()
        }
        // weight(1f) gives the column all the width left after the 32 dp box, and the 8 dp start
        // padding is taken from inside that share.
        Column(modifier = Modifier.weight(1f).padding(start = 8.dp)) {
            content()
        }
    }
}

/** ConsentDialog — флажок согласия с текстом и ссылками на условия и политику */
@Composable
fun ConsentDialog(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit
) {
    val terms = stringResource(2131820675)
    val privacy = stringResource(2131820676)
    val prefix = stringResource(2131820673)
    val conjunction = stringResource(2131820674)

    // Ссылки помечаются аннотациями с тегом "URL", их читает LinkClickHandler
    val text = AnnotatedString.Builder().apply {
        append(prefix + " ")
        // start is read before the styled append, so the annotation begins at the first character
        // of terms. For example, if the prefix plus its space is 7 characters and terms is 5, the
        // annotation covers 7 to 12.
        val start = length
        withStyle(SpanStyle(color = ColorConstants.link, fontWeight = FontWeight.Bold)) {
            append(terms)
        }
        addStringAnnotation("URL", "terms", start, length)
        // The conjunction and its spaces get no annotation, so a tap there matches no link.
        append(" " + conjunction + " ")
        val s2 = length
        withStyle(SpanStyle(color = ColorConstants.link, fontWeight = FontWeight.Bold)) {
            append(privacy)
        }
        addStringAnnotation("URL", "privacy", s2, length)
    }.toAnnotatedString()

    // The checkbox is controlled: it only shows isChecked and forwards changes to the caller. A
    // new LinkClickHandler is built on each recomposition around the current text.
    TwoPaneLayout(
        leading = { Checkbox(checked = isChecked, onCheckedChange = onCheckedChange) },
        content = {
            ClickableText(
                text = text,
                onClick = LinkClickHandler(text, onOpenTerms, onOpenPrivacy, 0)
            )
        }
    )
}
