/*
 * Scales and fades a graphics layer by pageOffset: 0 gives scale 1 and alpha 1, while ±1 gives
 * scale 0.85 and alpha 0.5.
 */
package app.payments.cards

class ScaleBlock(
    val pageOffset: Float
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val graphicsLayer = o as androidx.compose.ui.graphics.GraphicsLayerScope
        val f = (1f - Math.abs(pageOffset)) * 0.15f + 0.85f
        graphicsLayer.scaleX = f
        graphicsLayer.scaleY = f
        graphicsLayer.alpha = (
            ((1f - Math.abs(pageOffset)) * 0.5f + 0.5f)
        )
        return Unit
    }
}
