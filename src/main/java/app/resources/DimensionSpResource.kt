package app.resources

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit

/**
 * A dimension resource (declared in sp) as a text size: the resource's pixel size turned back into
 * sp with the current density and font scale, so the size follows the font scale of the composition.
 */
@Composable
@ReadOnlyComposable
fun dimensionSpResource(@DimenRes id: Int): TextUnit {
    val context = LocalContext.current
    val density = LocalDensity.current
    return with(density) { context.resources.getDimension(id).toSp() }
}
