/*
 * Supplies the menu data for kind 0 or the toolbar position for kind 1. Each is read inside the
 * host observer's observeReads under the host's matching change key. Kind 1 hands the actual
 * computation to a kind 2 supplier.
 */
package texttoolbar

import app.geometry.PositionValue
import app.menu.ResultValue
import app.state4.ContentSource
import app.suppliers.MenuDataProducer

internal class ToolbarSupplier(
    private val host: EmptyState,
    private val source: ContentSource,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 /*dataSupplier*/ -> {
                // the menu data is read under observation so changes to it are reported to the host
                val textActionMode = host
                val dataKey = textActionMode.onDataChanged
                val producer = MenuDataProducer(source, 7)
                lateinit var result: Any
                // result must be assigned inside the block before the cast; otherwise reading the
                // lateinit throws UninitializedPropertyAccessException.
                textActionMode.observer.observeReads("dataBuilder", dataKey) { result = producer.invoke() }
                return result as ResultValue
            }
            1 /*positionSupplier*/ -> {
                val textActionMode2 = host
                val positionKey = textActionMode2.onPositionChanged
                val positionSupplier = ToolbarSupplier(textActionMode2, source, 2)
                lateinit var result: Any
                textActionMode2.observer.observeReads("positioner", positionKey) { result = positionSupplier.invoke() }
                return result as PositionValue
            }
            else -> {
                val coordinates = host.coordinatesProvider.invoke()
                // 0L is the packed zero offset, so the bounds are shifted by the window position
                // of the coordinates' origin; any kind other than 0 or 1 lands here.
                return source.boundsIn(coordinates).translate(coordinates.localToWindow(0L))
            }
        }
    }
}
