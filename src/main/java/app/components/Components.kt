/*
 * Shared Compose building blocks for the payment screens. Two full-width 48 dp buttons share one 8
 * dp corner shape. A close icon button sits at the end of a sheet header row. An error line
 * disappears on null or empty text, and a single-line BasicTextField is styled for form input.
 * Callers pass all state and callbacks in, and none of these functions holds state of its own.
 */
package app.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontWeight
import app.theme.ColorPrimary
import app.theme.DisabledTextColor
import app.theme.IconEnabledColor
import app.theme.InputTextColor
import app.theme.appTextStyle

/**
 * One shape instance is shared by PrimaryButton and SecondaryButton, so both buttons keep the same
 * 8 dp corners.
 */
private val ButtonShape = RoundedCornerShape(8.dp)

/** Filled full-width action button in the brand colour. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The caller's modifier comes first and fillMaxWidth().height(48.dp) is chained after it.
    // Padding passed in, as PayButtonBar does, therefore sits around the button, which fills the
    // width left inside it.
    Button(
        onClick = onClick,
        enabled = enabled,
        shape = ButtonShape,
        colors = ButtonDefaults.buttonColors(containerColor = ColorPrimary, contentColor = Color.White),
        modifier = modifier.fillMaxWidth().height(48.dp)
    ) {
        Text(text = text, style = appTextStyle(AppFontWeight.MEDIUM, 16.sp, Color.Unspecified))
    }
}

/** Outlined full-width button for the second choice next to a [PrimaryButton]. */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The border colour follows enabled directly, switching to DisabledTextColor.
    // outlinedButtonColors here sets only the content colour, not the border.
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        shape = ButtonShape,
        border = BorderStroke(1.dp, if (enabled) ColorPrimary else DisabledTextColor),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = ColorPrimary),
        modifier = modifier.fillMaxWidth().height(48.dp)
    ) {
        Text(text = text, style = appTextStyle(AppFontWeight.MEDIUM, 16.sp, Color.Unspecified))
    }
}

/** Close (X) action of a screen or sheet. */
@Composable
fun CloseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = modifier) {
        // The icon has no text beside it, so contentDescription is what screen readers announce
        // for it.
        Icon(Icons.Filled.Close, contentDescription = "Close", tint = IconEnabledColor)
    }
}

/** Top row of a bottom sheet, holding its close action at the end. */
@Composable
fun SheetHeader(onClose: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The touch area is a fixed 40 dp. Arrangement.End in the row pushes it to the end edge,
        // which is the left in right-to-left layouts.
        CloseButton(modifier = Modifier.size(40.dp), onClick = onClose)
    }
}

/** Error line under a form field; nothing is shown while [text] is null or empty. */
@Composable
fun ErrorText(modifier: Modifier = Modifier, text: String?) {
    // isNullOrEmpty covers both null and "", so callers can clear the error with either, and then
    // no Text is composed and no space is taken. A blank string such as " " is still shown.
    if (!text.isNullOrEmpty()) {
        Text(
            text = text,
            modifier = modifier.padding(top = 4.dp),
            style = appTextStyle(AppFontWeight.REGULAR, 12.sp, Color(0xFFD32F2F))
        )
    }
}

/** Single-line input of the payment forms, in the app's input text style. */
@Composable
fun PaymentTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField -> Box { innerTextField() } }
) {
    // singleLine is always true here. BasicTextField needs decorationBox to call innerTextField
    // once, which the default does by wrapping it in a Box.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = appTextStyle(AppFontWeight.REGULAR, 14.sp, InputTextColor),
        keyboardOptions = keyboardOptions,
        singleLine = true,
        visualTransformation = visualTransformation,
        decorationBox = decorationBox
    )
}
