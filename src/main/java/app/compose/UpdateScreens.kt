/*
 * Draws the update prompt on a full-screen white surface, either by handing the texts and expand
 * flag to ScreenLambda or, in the fallback, as a fixed title, body and three buttons. In the
 * fallback each button reports through the one callback with an UpdateAction value (Close, Update
 * or Later), so the caller alone decides what each tap does.
 */
package app.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.CloseButton
import app.components.PrimaryButton
import app.components.SecondaryButton
import app.layout.ColorConstants
import app.screens.UpdateAction
import app.theme.AppFontWeight
import app.theme.appTextStyle

/** The full update screen: a white surface holding the update content with its notes. */
@Composable
fun UpdateScreen(
    callback: (Any?) -> Unit,
    title: String,
    message: String,
    subtitle: String,
    isExpanded: Boolean
) {
    Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
        // ScreenLambda gets all five arguments, and the trailing call invokes what it returns at
        // once, so that content is laid out inside the white surface.
        ScreenLambda(callback, title, message, subtitle, isExpanded)()
    }
}

/** The update screen without notes: the same texts and buttons, nothing else. */
@Composable
fun UpdateFallbackScreen(callback: (Any?) -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // remember keyed on callback keeps one click lambda across recompositions and
                // makes a new one only when a different callback arrives, so taps never reach a
                // stale callback.
                CloseButton(onClick = remember(callback) { { callback(UpdateAction.Close) } })
            }
            Spacer(Modifier.height(25.dp))
            // Texts come from literal resource ids, so each id must exist in the app's resources
            // or stringResource fails at runtime.
            Text(
                text = stringResource(2131820662),
                style = appTextStyle(AppFontWeight.MEDIUM, 26.sp, ColorConstants.titleText)
            )
            Spacer(Modifier.height(18.dp))
            // The separate lineHeight argument overrides any line height the 14 sp style carries.
            Text(
                text = stringResource(2131820659),
                lineHeight = 20.sp,
                style = appTextStyle(AppFontWeight.REGULAR, 14.sp, ColorConstants.bodyText)
            )
            Spacer(Modifier.height(70.dp))
            PrimaryButton(
                text = stringResource(2131820654),
                onClick = remember(callback) { { callback(UpdateAction.Update) } }
            )
            Spacer(Modifier.height(12.dp))
            SecondaryButton(
                text = stringResource(2131820655),
                onClick = remember(callback) { { callback(UpdateAction.Later) } }
            )
        }
    }
}
