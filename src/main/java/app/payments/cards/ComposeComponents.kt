/*
 * Holds small Compose building blocks for the card and payment screens. Only the tooltip keeps
 * state of its own, a remembered flag that says whether its bubble is open. The other functions
 * are driven by what the caller passes in: the HTML text, the load state, or the field value and
 * its callbacks. They pass clicks, retries and edits straight back to the caller.
 */
package app.payments.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import app.theme.AppShapes
import com.renretia.unified.nets.utils.Failure
import com.renretia.unified.nets.utils.LoadState

/** Small components shared by the card and payment screens. */
object ComposeComponents {

    /**
     * An info icon; tapping it opens [text] in a bubble on the [position] side of the icon, and a
     * tap outside the bubble closes it.
     */
    @Composable
    fun InfoTooltip(text: String, position: OverlayEdge) {
        // The flag is remembered per call site, so each tooltip opens on its own and stays open
        // across recomposition; it starts false, so the bubble stays hidden until the first tap.
        var visible by remember { mutableStateOf(false) }
        Box {
            // Only this tap sets the flag and only the Popup's dismiss request clears it; nothing
            // else opens or closes the bubble.
            IconButton(onClick = { visible = true }, modifier = Modifier.size(24.dp)) {
                Icon(Icons.Outlined.Info, contentDescription = "Info")
            }
            if (visible) {
                // The Popup is composed only while the flag is set; OverlayEdge.Top anchors it at
                // TopCenter, and the other value, Bottom, at BottomCenter.
                Popup(
                    alignment = if (position == OverlayEdge.Top) Alignment.TopCenter else Alignment.BottomCenter,
                    onDismissRequest = { visible = false },
                ) {
                    // The width is capped at 280dp, so long tooltip text wraps onto more lines
                    // instead of widening the bubble.
                    Surface(
                        modifier = Modifier.widthIn(max = 280.dp),
                        shape = AppShapes.small,
                        color = Color(0xE6212121),
                    ) {
                        Text(text, modifier = Modifier.padding(12.dp), color = Color.White)
                    }
                }
            }
        }
    }

    /** [html] as styled text; a tap on one of its links hands the link's URL to [onLinkClick]. */
    @Composable
    fun HtmlText(html: String, onLinkClick: (String) -> Unit) {
        // The parse is keyed on both html and onLinkClick, so it reruns when either changes; a
        // caller that passes a new lambda on every recomposition makes the HTML be parsed again
        // each time.
        val text = remember(html, onLinkClick) {
            // Only LinkAnnotation.Url links reach onLinkClick; any other kind of annotation is
            // ignored on tap.
            AnnotatedString.fromHtml(html, linkInteractionListener = { link ->
                if (link is LinkAnnotation.Url) onLinkClick(link.url)
            })
        }
        Text(text)
    }

    /**
     * Shows [content] once [state] has loaded: a progress indicator while it loads, and on a
     * failure a retry button that calls [onRetry].
     */
    @Composable
    fun StateContainer(state: LoadState, onRetry: () -> Unit, content: @Composable () -> Unit) {
        // The order of these branches matters: a Failure shows the retry button even when check()
        // would also be true; otherwise check() being true shows the spinner, and only when
        // neither case applies is content composed.
        when {
            state is Failure -> Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // On failure only the button is shown, without the content; onRetry must change
                // the state passed in, or the button stays.
                OutlinedButton(onClick = onRetry) { Text("Try again") }
            }
            state.check() -> Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            else -> content()
        }
    }

    /** Single-line amount entry with [prefix] (the currency sign) in front of the value. */
    @Composable
    fun AmountTextField(
        value: String,
        modifier: Modifier,
        prefix: String,
        onValueChange: (String) -> Unit,
        label: @Composable () -> Unit,
        textStyle: TextStyle,
        isError: Boolean,
        keyboardOptions: KeyboardOptions,
        keyboardActions: KeyboardActions,
    ) {
        // The caller's arguments are passed straight through; only the single-line setting, the
        // shape and the wrapping of prefix in a Text are fixed here.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            textStyle = textStyle,
            label = label,
            prefix = { Text(prefix) },
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            shape = AppShapes.small,
        )
    }
}
