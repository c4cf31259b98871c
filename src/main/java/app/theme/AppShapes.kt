package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** Corner shapes of the app's Compose screens, from input fields up to whole panels. */
object AppShapes {
    /** Input boxes of the payment forms. */
    val small = RoundedCornerShape(8.dp)

    /** Registration fields and buttons. */
    val medium = RoundedCornerShape(12.dp)

    /** Cards such as the balance and payment method cards. */
    val card = RoundedCornerShape(16.dp)

    /** Large panels, e.g. the gradient panel under the update notes: rounded top corners. */
    val panel = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
}
