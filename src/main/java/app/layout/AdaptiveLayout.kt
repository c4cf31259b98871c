/*
 * Wraps composable content in a theme whose text sizes and font scale adapt to the screen.
 * AdaptiveContent first caps the system font scale by screen width. It then decides whether the
 * screen counts as compact: from the activity's tracked window layout and size class, or else from
 * a window width under 400dp. Compactness makes some derived text styles one sp smaller. All six
 * styles go into an ExtraTypography and are provided through composition locals, together with a
 * density carrying the capped scale, around a MaterialTheme that uses the fixed adaptiveTheme.
 */
package app.layout

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.dimensionSpResource
import app.theme.currentTypography
import app.theme.primaryStyle
import app.theme.secondaryStyle
import app.window.trackWindowLayout
import kotlin.math.min

object AdaptiveLayout {
    /**
     * Static composition local; readers outside AdaptiveContent's provider get DefaultDimens, and
     * AdaptiveContent also provides DefaultDimens unchanged, so this local holds the same value
     * either way.
     */
    val compactSizeLocal = staticCompositionLocalOf { DefaultDimens }
    /**
     * Readers outside the provider get DEFAULT; inside AdaptiveContent it holds the
     * ExtraTypography built from the current typography and compactness.
     */
    val mediumSizeLocal = staticCompositionLocalOf { DEFAULT }
    /**
     * Built once with the object and shared by every call of AdaptiveContent.
     */
    val adaptiveTheme = lightColorScheme(
        primary = PrimaryColor,
        onPrimary = Color.White,
        secondary = SecondaryColor,
        onSecondary = Color.White,
        background = BackgroundColor,
        onBackground = ContentColor,
        surface = SurfaceColor,
        onSurface = ContentColor,
        surfaceVariant = SurfaceColor,
        outline = Color(4279117889L),
        onSurfaceVariant = ContentColor,
    )

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Composable
    fun AdaptiveContent(
        // Not used for the colour scheme
        isDarkMode: Boolean = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES,
        mainContent: @Composable () -> Unit,
    ) {
        val typography = currentTypography()
        val configuration = LocalConfiguration.current
        // Font scale is capped at 1.5 on screens at least 600dp wide, 1.3 otherwise
        val maxFontScale = if (configuration.screenWidthDp >= 600) 1.5f else 1.3f
        val screenDensity = LocalDensity.current
        val fontScale = min(screenDensity.fontScale, maxFontScale)
        val dimens = DefaultDimens
        // Keeps the real pixel density and swaps in the capped scale, so dp sizes are unchanged
        // and only sp text is limited; a 411dp-wide screen with a system font scale of 2.0 gets
        // 1.3 here.
        val adjustedDensity = Density(screenDensity.density, fontScale)
        val primaryFontFamily = primaryStyle(typography).fontFamily
        val secondaryFontFamily = secondaryStyle(typography).fontFamily
        val labelFontFamily = TextStyle(fontSize = 16.sp, fontFamily = typography.labelMedium.fontFamily).fontFamily

        val context = LocalContext.current
        // When the current context is not itself an Activity, no window tracking runs and the
        // device-level check is false, leaving the width test below to decide.
        val activity = context as? Activity
        val isDeviceCompactSize = if (activity == null) {
            false
        } else if (!context.javaClass.name.contains("BridgeContext", false)) {
            // Skipped for the layout preview context
            val layoutDetected = remember { mutableStateOf(false) }
            // The flag survives recompositions; the effect starts trackWindowLayout once per
            // activity and is cancelled when the activity changes or this leaves composition, and
            // any value written to the state recomposes this function.
            LaunchedEffect(activity) {
                trackWindowLayout(activity, layoutDetected)
            }
            // Once the flag is true it decides alone; while it is false, only a compact width
            // together with an expanded height from the window size class counts as compact.
            if (layoutDetected.value) {
                layoutDetected.value
            } else {
                val windowSizeClass = calculateWindowSizeClass(activity)
                windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact &&
                    windowSizeClass.heightSizeClass == WindowHeightSizeClass.Expanded
            }
        } else {
            false
        }

        // A device already judged compact skips the width measurement.
        val isCompact = if (isDeviceCompactSize) {
            true
        } else {
            val windowContext = LocalContext.current
            val windowDensity = LocalDensity.current
            // Measured once per context and density pair, not on every recomposition; from Android
            // R the current window bounds give the width, and earlier versions read the default
            // display's metrics.
            val screenWidth = remember(windowContext, windowDensity) {
                val manager = windowContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val width: Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val currentWindowMetrics = manager.currentWindowMetrics
                    width = currentWindowMetrics.bounds.width()
                    currentWindowMetrics.bounds.height()
                } else {
                    val metrics = DisplayMetrics()
                    manager.defaultDisplay.getMetrics(metrics)
                    width = metrics.widthPixels
                }
                with(windowDensity) { width.toDp() }
            }
            // Example: a 1080px-wide window at density 2.75 is about 392.7dp, under 400dp, so
            // isCompact is true and sizeOffset is 1.
            val dpAlternate = screenWidth < 400.dp
            dpAlternate
        }
        // Compact screens get some text sizes one sp smaller
        val sizeOffset = if (isCompact) 1f else 0f

        // Only the styles that subtract sizeOffset shrink on compact screens; the primary, button
        // and hint styles keep their resource size on every screen.
        val adaptiveTypographyText = typography.bodyLarge.copy(
            color = TitleColor,
            fontSize = (dimensionSpResource(2131165309).value - sizeOffset).sp,
            fontWeight = FontWeight.SemiBold,
        )
        val adaptiveTypographySecondaryHeader = TextStyle(
            color = ContentColor,
            fontSize = (dimensionSpResource(2131165726).value - sizeOffset).sp,
            fontWeight = FontWeight.Bold,
            fontFamily = secondaryFontFamily,
        )
        // One sp below the main text style before the compact offset: if the dimension resolves to
        // 16sp, this is 15sp, or 14sp when compact.
        val adaptiveTypographyAlt = typography.bodyLarge.copy(
            color = ContentColor,
            fontSize = (dimensionSpResource(2131165309).value - 1 - sizeOffset).sp,
        )
        val adaptiveTypographyPrimary = TextStyle(
            color = AccentColor,
            fontSize = dimensionSpResource(2131165726),
            fontWeight = FontWeight.Bold,
            fontFamily = secondaryFontFamily,
        )
        val adaptiveTypographyButton = TextStyle(
            color = AccentColor,
            fontSize = dimensionSpResource(2131165702),
            fontWeight = FontWeight.Bold,
            fontFamily = secondaryFontFamily,
        )
        val adaptiveTypographyHint = typography.bodyMedium.copy(
            color = Color.Gray,
            fontSize = dimensionSpResource(2131165724),
        )

        val adaptiveTypographyUserInfo = ExtraTypography(
            adaptiveTypographyText,
            adaptiveTypographySecondaryHeader,
            adaptiveTypographyAlt,
            adaptiveTypographyPrimary,
            adaptiveTypographyButton,
            adaptiveTypographyHint,
        )

        // Everything inside mainContent reads the capped scale through LocalDensity, so sp text
        // there is measured with fontScale rather than the system value.
        CompositionLocalProvider(
            LocalDensity provides adjustedDensity,
            compactSizeLocal provides dimens,
            mediumSizeLocal provides adaptiveTypographyUserInfo,
        ) {
            MaterialTheme(colorScheme = adaptiveTheme, typography = typography, content = mainContent)
        }
    }
}
