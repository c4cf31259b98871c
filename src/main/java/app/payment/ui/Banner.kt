/*
 * Shows a full-screen popup that tilts an image back and forth and, under some headline text,
 * shows a banner pager driven by a UiState. BannerView is stateless apart from its animation flag
 * and sends every tap out through its callbacks. BannerWithEvent collects the view model's banner
 * state, forces the light theme and folds close, refresh and banner taps into one Int callback.
 */
package app.payment.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.renretia.unified.nets.entities.home.Marketing
import com.renretia.unified.nets.utils.UiState
import components.UiStateContent
import theme.AppTheme
import theme.LocalAppColors
import theme.LocalAppTypography
import viewmodel.BannerViewModel

/**
 * Pure UI: banner clicks, closing and refresh go only through the lambdas passed in, so the caller
 * owns all navigation and reloading.
 */
@Composable
fun BannerView(
    lastRefreshed: String,
    bannerState: UiState<List<Marketing>>,
    bannerOnClick: (Int) -> Unit,
    closeOnClick: () -> Unit,
    onRefreshBanner: () -> Unit,
) {
    // Starts false so the first composition sets the animation target to 0; flipping it later is
    // what makes the animation start.
    var isAnimating by remember { mutableStateOf(false) }

    // Endless back-and-forth tilt of the icon while animating.
    val rotation: Float by animateFloatAsState(
        targetValue = if (isAnimating) 15f else 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 100, delayMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
    )
    // Runs once after the first composition. Setting the flag here changes the target from 0 to
    // 15, and each iteration then waits 1000 ms before a 100 ms swing, reversing forever. If the
    // flag started true, the value would begin at its target and would not animate.
    LaunchedEffect(Unit) {
        isAnimating = true
    }

    // Popup draws its content in its own window above the calling screen, and the surface-coloured
    // Box covers the screen beneath.
    Popup {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface),
        ) {
            // Only this wrapper is clickable, so the close tap area is the icon plus its padding.
            Box(
                modifier = Modifier.clickable(onClick = closeOnClick),
            ) {
                Icon(
                    painter = painterResource(2131231006),
                    contentDescription = "Close",
                    modifier = Modifier.padding(dimensionResource(2131165300)),
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
            // Comes after the close box, so it is drawn on top of it. It fills the popup to centre
            // the content vertically.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(2131231134),
                        contentDescription = "successful icon",
                        modifier = Modifier
                            .height(120.dp)
                            .padding(bottom = dimensionResource(2131165685))
                            .graphicsLayer { rotationZ = rotation },
                    )
                    Text(
                        text = stringResource(2131822239),
                        textAlign = TextAlign.Center,
                        style = LocalAppTypography.current.headline,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(2131165685)))
                    Text(
                        text = lastRefreshed,
                        textAlign = TextAlign.Center,
                        style = LocalAppTypography.current.body,
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(2131165685)))
                    Text(
                        text = stringResource(2131822021),
                        color = LocalAppColors.current.primary,
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(2131165685)))
                // The pager is built only when UiStateContent passes the banner list to this
                // lambda. onRefreshBanner is handed over for the other states.
                UiStateContent(bannerState, onRefreshBanner, null, null) { banners ->
                    HorizontalBannerPager(
                        marketing = banners,
                        bannerOnClick = bannerOnClick
                    )
                }
            }
        }
    }
}

/**
 * Three identical sample Marketing entries.
 */
val myPages = listOf(
    Marketing("1", "url lg", "url md", "url sm", "title 1", "https://google.com"),
    Marketing("1", "url lg", "url md", "url sm", "title 1", "https://google.com"),
    Marketing("1", "url lg", "url md", "url sm", "title 1", "https://google.com"),
)
/**
 * Index sent by both close and refresh in BannerWithEvent.
 */
val defaultIndex = 0

@Composable
fun BannerWithEvent(
    lastRefreshed: String,
    viewModel: BannerViewModel,
    onEvent: (Int) -> Unit,
) {
    // collectAsState recomposes BannerView each time the view model's flow emits a new UiState.
    val bannerState by viewModel.bannerState.collectAsState()

    // darkTheme = false keeps the banner in the light palette whatever the system setting is.
    AppTheme(darkTheme = false) {
        // Banner taps forward the pager's Int unchanged. Close and refresh both send defaultIndex
        // (0), which is the same value a banner tap reporting 0 would send.
        BannerView(
            lastRefreshed = lastRefreshed,
            bannerState = bannerState,
            bannerOnClick = { onEvent(it) },
            closeOnClick = { onEvent(defaultIndex) },
            onRefreshBanner = { onEvent(defaultIndex) },
        )
    }
}
