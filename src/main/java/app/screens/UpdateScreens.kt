package app.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.layout.ColorConstants
import app.theme.AppFontWeight
import app.theme.appTextStyle

/** What the user picked on the update screen; sent through the screen's callback. */
enum class UpdateAction {
    Update,
    Later,
    Close
}

/**
 * Release notes of the update: the title, then the message; the subtitle (further details) only
 * while the notes are expanded.
 */
@Composable
fun UpdateNotes(title: String, message: String, subtitle: String, isExpanded: Boolean) {
    Column(modifier = Modifier.padding(start = 10.dp)) {
        Text(text = title, style = appTextStyle(AppFontWeight.MEDIUM, 14.sp, ColorConstants.titleText))
        Spacer(Modifier.height(6.dp))
        Text(text = message, lineHeight = 20.sp, style = appTextStyle(AppFontWeight.REGULAR, 14.sp, ColorConstants.bodyText))
        if (isExpanded) {
            Spacer(Modifier.height(6.dp))
            Text(text = subtitle, lineHeight = 20.sp, style = appTextStyle(AppFontWeight.REGULAR, 14.sp, ColorConstants.bodyText))
        }
    }
}
