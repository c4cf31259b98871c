package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.layout.ColorConstants

/** Round bullet in the leading column of a consent section, level with the title's first line. */
@Composable
fun ConsentBullet() {
    Box(
        modifier = Modifier
            .padding(top = 7.dp)
            .size(6.dp)
            .background(ColorConstants.selectedDot, CircleShape)
    )
}
