/*
 * Provides one composable callable whose kind, fixed by the secondary constructor used, picks what
 * it draws. Kind 0 shows UpdateScreen when isExpanded is true and UpdateFallbackScreen otherwise.
 * Kind 1 lays out the full update screen, and any other kind calls UpdateScreen. The secondary
 * constructors differ only in parameter order or a trailing ignored Int, and that is how kind gets
 * chosen. Every button reports through the single callback as an UpdateAction value.
 */
package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.graphics.cardBackdrop
import app.theme.AppShapes
import app.layout.ColorConstants
import app.theme.appTextStyle
import app.theme.AppFontWeight
import app.screens.UpdateAction
import app.screens.UpdateNotes
import app.components.CloseButton
import app.components.PrimaryButton
import app.components.SecondaryButton

/**
 * Обобщённая лямбда экрана обновления.
 * kind=0: выбор между UpdateScreen и UpdateFallbackScreen,
 * kind=1: содержимое экрана обновления,
 * kind=2: повторный вызов UpdateScreen.
 */
class ScreenLambda private constructor(
    val kind: Int,
    val callback: (Any?) -> Unit,
    val title: String,
    val message: String,
    val subtitle: String,
    val isExpanded: Boolean
) {

    // Содержимое экрана обновления
    constructor(
        callback: (Any?) -> Unit,
        title: String,
        message: String,
        subtitle: String,
        isExpanded: Boolean
    ) : this(1, callback, title, message, subtitle, isExpanded)

    // Повторный вызов UpdateScreen
    constructor(
        callback: (Any?) -> Unit,
        title: String,
        message: String,
        subtitle: String,
        isExpanded: Boolean,
        @Suppress("UNUSED_PARAMETER") dummy: Int
    ) : this(2, callback, title, message, subtitle, isExpanded)

    // Выбор экрана по isExpanded
    constructor(
        isExpanded: Boolean,
        callback: (Any?) -> Unit,
        title: String,
        message: String,
        subtitle: String
    ) : this(0, callback, title, message, subtitle, isExpanded)

    @Composable
    operator fun invoke() {
        // Kind 2 has no branch of its own and falls into else.
        when (kind) {
            0 -> {
                if (isExpanded) {
                    // In this branch isExpanded is always true when passed on.
                    UpdateScreen(callback, title, message, subtitle, isExpanded)
                } else {
                    // The fallback gets only the callback, so title, message and subtitle are
                    // dropped here.
                    UpdateFallbackScreen(callback)
                }
            }
            1 -> {
                // Because verticalScroll comes before padding, the 16 dp padding scrolls together
                // with the content.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                ) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Keying remember on callback reuses one click lambda until the callback
                        // changes, so each recomposition does not create a new one.
                        CloseButton(onClick = remember(callback) { { callback(UpdateAction.Close) } })
                    }
                    Spacer(Modifier.height(8.dp))
                    // The padding is applied inside the fixed 75 dp box, so the image is drawn 65
                    // dp wide and 75 dp tall.
                    Image(
                        painter = painterResource(2131230813),
                        contentDescription = "Update icon",
                        modifier = Modifier.size(75.dp).padding(start = 10.dp)
                    )
                    Spacer(Modifier.height(25.dp))
                    // The 10 dp start padding matches the image inset, so the texts line up with
                    // the icon.
                    Text(
                        text = stringResource(2131820662),
                        modifier = Modifier.padding(start = 10.dp),
                        style = appTextStyle(AppFontWeight.MEDIUM, 26.sp, ColorConstants.titleText)
                    )
                    Spacer(Modifier.height(18.dp))
                    Text(
                        text = stringResource(2131820659),
                        modifier = Modifier.padding(start = 10.dp),
                        lineHeight = 20.sp,
                        style = appTextStyle(AppFontWeight.REGULAR, 14.sp, ColorConstants.bodyText)
                    )
                    Spacer(Modifier.height(70.dp))
                    // Update and Later each send their own UpdateAction through the same callback,
                    // remembered in the same way as Close.
                    PrimaryButton(
                        text = stringResource(2131820654),
                        onClick = remember(callback) { { callback(UpdateAction.Update) } }
                    )
                    Spacer(Modifier.height(12.dp))
                    SecondaryButton(
                        text = stringResource(2131820655),
                        onClick = remember(callback) { { callback(UpdateAction.Later) } }
                    )
                    // In the panel below, the gradient is clipped to AppShapes.panel, and
                    // cardBackdrop draws after that fill but behind the panel's children. remember
                    // without a key keeps the cardBackdrop value from the first composition.
                    Spacer(Modifier.height(60.dp))
                    // Панель с вертикальным градиентом под описанием обновления
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .background(
                                Brush.verticalGradient(
                                    listOf(ColorConstants.gradientStart, ColorConstants.gradientMiddle, Color.White)
                                ),
                                AppShapes.panel
                            )
                            .drawBehind(remember { cardBackdrop })
                            .padding(16.dp)
                    ) {
                        Column {
                            Text(
                                text = stringResource(2131820656),
                                modifier = Modifier.padding(start = 10.dp),
                                style = appTextStyle(AppFontWeight.MEDIUM, 16.sp, Color.Black)
                            )
                            Spacer(Modifier.height(12.dp))
                            // UpdateNotes gets the same title, message, subtitle and isExpanded
                            // values this instance was built with.
                            UpdateNotes(title, message, subtitle, isExpanded)
                        }
                    }
                }
            }
            else -> {
                // This branch calls UpdateScreen whatever isExpanded is, unlike kind 0.
                UpdateScreen(callback, title, message, subtitle, isExpanded)
            }
        }
    }
}
