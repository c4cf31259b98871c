package app.text.render

import android.graphics.drawable.Drawable
import contextmenu.MenuComponentNode
import contextmenu.MenuDataNode
import drawing.DrawingScope
import effect.DisposeCallback
import graphics.CanvasUtils
import app.state4.ContentHost
import layout.LayoutResult
import app.marketing.ListItem
import list.ListState
import marker.TraverseMarker
import menu.MenuBuilder
import node.NodeLocals
import node.TraversableNode
import observer.LayoutObserver
import platform.PlatformLocals
import selection.AnchorInfo
import selection.HandleAnchor
import selection.HandleInfo
import selection.SemanticsKey
import semantics.SemanticsConfig

/**
 * Kinds split off LambdaDispatcher (a merged R8 table): Compose internals (text selection
 * semantics, slider drag, coroutine completion, DrawScope drawing, text context menu, disposal and
 * layout observers) that no caller reaches, and the TraverseMarker constructor of kind 13. Kept
 * verbatim, not compiled (excluded-sources.txt).
 */
internal class LambdaDispatcherUnusedKinds(val target: Any?, val kind: Int) {
    /**
     * Wraps another dispatcher as kind 13, so each visited node's provider is forwarded to that
     * dispatcher.
     */
    constructor(other: LambdaDispatcher, marker: TraverseMarker?) : this(other, 13)

    fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                (input as SemanticsConfig).set(
                    SemanticsKey.Value,
                    HandleInfo(
                        Handle.Cursor,
                        (target as AnchorInfo).position(),
                        HandleAnchor.Middle,
                        true,
                    ),
                )
                return Unit
            }

            1 -> {
                val delta = (input as Float).toFloat()
                val state = target as SliderState
                val rawValue = (state.offset + delta)
                val normalizedDelta = when {
                    rawValue > state.maxState.e() -> state.maxState.e() - state.offset
                    rawValue < 0.0f -> -state.offset
                    else -> delta
                }
                state.offsetState.f(state.offset + normalizedDelta)
                return normalizedDelta
            }

            7 -> {
                val granted = input as Throwable
                val row = target as ListItem
                val unit = row.state
                // Retries until the swap succeeds, so the state always ends Idle even if another
                // thread changes it between the read and the swap.
                do {
                    val previousValue = unit.value
                } while (!unit.compareAndSet(previousValue, ListState.Idle))
                return Unit
            }

            9 -> {
                val drawScope = input as DrawingScope
                val canvas = drawScope.drawContext.canvas
                // The packed size keeps the width's float bits in the high 32 bits and the
                // height's in the low 32. Converting to Int truncates, so a width of 100.7 gives
                // bounds 100 wide.
                val width = java.lang.Float.intBitsToFloat((drawScope.size shr 32).toInt()).toInt()
                val height = java.lang.Float.intBitsToFloat((drawScope.size and 4294967295L).toInt()).toInt()
                val drawable = target as Drawable
                // The bounds must be set before drawing, because the drawable draws into whatever
                // bounds it last received.
                drawable.setBounds(0, 0, width, height)
                drawable.draw(CanvasUtils.nativeCanvas(canvas))
                return Unit
            }

            11 -> {
                val selection = input as MenuBuilder
                val convexedDistortion = target as MenuComponentNode
                // Builds the menu content using the local value current at this node.
                convexedDistortion.content.invoke(selection, NodeLocals.currentValueOf(convexedDistortion, PlatformLocals.localValue))
                return Unit
            }

            12 -> {
                val invoke = input as Function1<Any?, Any?>
                // Calls the input with the target as its argument.
                invoke.invoke(target)
                return Unit
            }

            13 -> {
                val key = input as TraversableNode
                // Any other node type under this key throws instead of being skipped.
                if (key !is MenuDataNode) {
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                }
                val menuData = (key as MenuDataNode).provider
                (target as LambdaDispatcher).invoke(menuData)
                // Every node that is accepted returns true.
                return java.lang.Boolean.TRUE
            }

            14 -> {
                val contentPane = target as ContentHost
                // Returns a new disposal callback bound to the content pane on each call.
                return DisposeCallback(contentPane, 11)
            }

            15 -> {
                val contentScale = input as LayoutResult
                (target as LayoutObserver).onLayout(contentScale)
                return Unit
            }

        }
        return Unit
    }
}
