package app.camera

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import app.cardscan.CardTextAnalyzer
import app.layout.ColorConstants
import com.google.common.util.concurrent.ListenableFuture
import com.renretia.unified.R
import java.util.concurrent.ExecutorService
import kotlin.math.roundToInt

/**
 * Content of a BoxWithConstraints: preview view, card frame overlay, title,
 * close button and help text at the bottom. The card frame is sized from the
 * available constraints. (Source form of the compiled ConstrainedLayoutContentCompiled.)
 */
@Composable
fun BoxWithConstraintsScope.ConstrainedLayoutContent(
    density: Density,
    config: CardTextAnalyzer,
    viewModel: ListenableFuture<ProcessCameraProvider>,
    executor: ExecutorService,
    lifecycleOwner: LifecycleOwner,
    spacing: Float,
    onClick: () -> Any?,
    stateHolder: MutableIntState,
    backgroundColor: Color,
    iconSize: Float,
    iconRadius: Float,
) {
    // Calculate everything based on constraints available from BoxWithConstraints. An unbounded
    // size becomes infinity, which carries through to every frame value derived from it.
    val screenW = with(density) { maxWidth.toPx() }
    val screenH = with(density) { maxHeight.toPx() }
    // Worked example: screenW 400 and screenH 800 give cardWidth = 360, cardHeight ≈ 227.0,
    // cardLeft = 20 and cardTop ≈ 286.5.
    val cardWidth = screenW * 0.9f // card width
    val cardHeight = cardWidth / 1.586f    // card height (ID card aspect ratio)
    val cardLeft = (screenW - cardWidth) / 2f  // left
    val cardTop = (screenH - cardHeight) / 2f  // top

    // The analyzer keeps only text inside the frame, in preview pixels; the effect restarts
    // only when one of the four frame values changes.
    LaunchedEffect(cardLeft, cardTop, cardWidth, cardHeight) {
        config.frameLeft = cardLeft
        config.frameTop = cardTop
        config.frameRight = cardLeft + cardWidth
        config.frameBottom = cardTop + cardHeight
        config.previewWidth = screenW
        config.previewHeight = screenH
    }

    // Selector 0 builds the PreviewView and binds the camera to it.
    val dispatcher = remember(viewModel, executor, config, lifecycleOwner) {
        LambdaDispatcher(viewModel, lifecycleOwner, executor, config, 0)
    }
    AndroidView(factory = { context: Context -> dispatcher(context) as PreviewView }, modifier = Modifier.fillMaxSize())

    // Dimmed overlay with the card frame cut out, and the frame's outline. Only the frame
    // geometry is a key, so the colour and sizes are those of the first composition.
    Canvas(Modifier.fillMaxSize()) {
        val frame = Path().apply {
            addRoundRect(RoundRect(cardLeft, cardTop, cardLeft + cardWidth, cardTop + cardHeight, CornerRadius(iconSize)))
        }
        clipPath(frame, ClipOp.Difference) {
            drawRect(backgroundColor)
        }
        drawRoundRect(
            Color.White, Offset(cardLeft, cardTop), Size(cardWidth, cardHeight), CornerRadius(iconSize),
            style = Stroke(iconRadius),
        )
    }

    val typography = MaterialTheme.typography
    // The title is exactly as wide as the card frame.
    Text(
        stringResource(R.string.scan_card_position_hint),
        Modifier.width(with(density) { cardWidth.toDp() })
            // The title sits 16 dp above the card frame; its measured height moves it up.
            .offset { IntOffset(cardLeft.roundToInt(), (cardTop - stateHolder.intValue - 16.dp.toPx()).roundToInt()) }
            .onGloballyPositioned { stateHolder.intValue = it.size.height }
            .padding(horizontal = spacing.dp),
        textAlign = TextAlign.Center,
        style = typography.bodyMedium.copy(color = Color.White, fontSize = 15.sp),
    )

    // The close button and the help text below both close the screen.
    IconButton(
        onClick = { onClick() },
        modifier = Modifier.align(Alignment.TopEnd).padding(top = 32.dp, end = 16.dp),
    ) {
        Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
    }

    // Bottom bar takes a tenth of the available height
    Box(
        Modifier.fillMaxWidth().height(maxHeight * 0.1f)
            .align(Alignment.BottomCenter)
            .background(Color.White, RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(R.string.scan_card_enter_manually),
            Modifier.clickable { onClick() }.padding(8.dp),
            textAlign = TextAlign.Center,
            style = typography.titleLarge.copy(color = ColorConstants.linkColor, fontSize = 16.sp),
        )
    }
}
