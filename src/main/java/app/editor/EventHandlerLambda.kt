/*
 * Runs one of nine pointer-gesture routines inside a pointer-input coroutine. The kind value given
 * at construction picks the routine, and the target object is cast to the type that routine needs.
 * Kinds 0 to 7 each have their own branch, and any other value falls through to the color-wheel
 * routine. Each branch builds its callback objects from the target and hands them, with the scope
 * and continuation, to a detector, awaitAll or coroutineScope call. It then reports either
 * COROUTINE_SUSPENDED, so the caller suspends, or Unit once the routine returns. Both fields are
 * read-only, so repeated invocations reuse the same kind and target.
 */
package app.editor

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.base.UnitValue
import app.concurrent.ScopeBuilders
import app.contextmenu.ContextMenuHolder
import app.continuations.Continuation
import app.factories.ComposeNodeFactory
import app.functions.Action0
import app.functions.Action1
import app.gestures.ComposeGroup
import app.gestures.PointerHolder
import app.gestures.PointerInput
import app.gestures.PointerScope2
import app.gestures.TapBlock
import app.gestures.TapGestures
import app.input.PointerHolder3
import app.input.PointerInputScope
import kotlin.coroutines.intrinsics.CoroutineSingletons
import app.listeners.ListenerHolder
import app.listeners.ListenerScope
import app.menus.MenuScope
import app.nodes.NodeLookup
import app.observers.ObserverState
import app.observers.ObserverState2
import app.observers.SpanHolder
import app.observers.SpanSetter
import app.polling.PollState
import app.presses.PointerHolder2
import app.presses.PointerScope3
import app.references.SuspendFunction
import app.tracking.PathHolder
import app.ui.compose2.ComposeBlock
import app.ui2.CallbackDispatcher
import app.wheels.ColorWheelBlock
import app.wheels.ColorWheelState

/**
 * Pointer input handler shared by several modifiers; [kind] selects the gesture detection that runs on [target].
 */
class EventHandlerLambda(target: Any?, kind: Int) : PointerInputEventHandler {
    /**
     * Read on every invoke. The values 0 to 7 pick a specific branch, and any other value,
     * including a negative one, runs the color-wheel branch.
     */
    val kind: Int = kind
    /**
     * Each branch casts this to the type its routine expects, so a target of the wrong type fails
     * with ClassCastException only when that branch runs. The nullable casts let null through, but
     * kind 2 needs a non-null ObserverState.
     */
    val target: Any? = target

    /**
     * When the delegated routine suspends, COROUTINE_SUSPENDED is passed up so the caller resumes
     * through continuation later. Any other result is replaced with Unit, so this method returns
     * only one of those two values.
     */
    override fun invoke(scope: PointerInputScope?, continuation: Continuation?): Any? {
        val unit = UnitValue.INSTANCE
        val target = this.target
        when (kind) {
            0 -> {
                // The target becomes the Action0 held by CallbackRunner, and that runner is the
                // callback detectTaps receives.
                val result = TapGestures.detectTaps(scope, CallbackRunner(2, target as Action0?), continuation)
                return if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) result else unit
            }
            1 -> {
                val result = PointerInput.awaitAll(scope, SpanSetter(target as SpanHolder?, null), continuation)
                return if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) result else unit
            }
            2 -> {
                // Unlike the other branches, this cast is non-null, so a null target fails here
                // before any gesture handling starts.
                val observerState = target as ObserverState
                val enabled = observerState.enabled
                val observerBlock = ObserverState2(observerState, null)
                val dispatcher = CallbackDispatcher(observerState, 11)
                val defaultConfig = TapGestures.DEFAULT_CONFIG
                // TapBlock receives the scope, the observer block and the dispatcher, each built
                // around the same observerState.
                var result: Any? = ScopeBuilders.coroutineScope(
                    TapBlock(scope, observerBlock, null, null, dispatcher, null), continuation
                )
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                if (result !== suspended) {
                    result = unit
                }
                return if (result === suspended) result else unit
            }
            3 -> {
                val pathHolder = PathHolder()
                val ref = kotlin.jvm.internal.w_2()
                // Here 0L is the packed offset (0f, 0f), so this maps the target's local origin
                // into window coordinates once, when the branch starts. ref carries that starting
                // value to nodeFactory.
                ref.a = NodeLookup.coordinatesOf(target as PointerHolder?).localToWindow(0L)
                val holder = target as PointerHolder?
                val composeBlock = ComposeBlock(1, holder, pathHolder)
                // pathHolder is the same instance for composeBlock, actionListener and
                // nodeFactory. A new one is created on each invoke, so nothing recorded in it
                // carries over between runs.
                val actionListener = ActionListener(pathHolder, scope, holder, 6)
                val startGroup = ComposeGroup(holder, 0)
                val endGroup = ComposeGroup(holder, 1)
                val nodeFactory = ComposeNodeFactory(holder, ref, pathHolder, 2)
                val result = ScopeBuilders.coroutineScope(
                    PointerScope2(scope, holder, composeBlock, actionListener, startGroup, endGroup, nodeFactory, null),
                    continuation
                )
                return if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) result else unit
            }
            4 -> {
                val result = ScopeBuilders.coroutineScope(ListenerScope(scope, target as ListenerHolder?, null), continuation)
                return if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) result else unit
            }
            5 -> {
                // Binds a reference to ContextMenuHolder.tryShowContextMenu, named together with
                // its JVM signature, to the target, so that MenuScope can invoke that method on
                // it.
                val showContextMenu = SuspendFunction(
                    1, target as ContextMenuHolder?, ContextMenuHolder::class.java, "tryShowContextMenu",
                    "tryShowContextMenu-k-4lQ0M(J)V", 0, 5
                )
                var result: Any? = PointerInput.awaitAll(scope, MenuScope(null, showContextMenu), continuation)
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                if (result !== suspended) {
                    result = unit
                }
                return if (result === suspended) result else unit
            }
            6 -> {
                val result = PointerInput.awaitAll(scope, PointerScope3(target as PointerHolder2?, null), continuation)
                return if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) result else unit
            }
            7 -> {
                val pollState = PollState(null, target as Action1?)
                // This branch calls awaitPointer on the scope itself. The scope must therefore
                // also implement PointerHolder3, or this cast throws ClassCastException.
                val result = (scope as PointerHolder3).awaitPointer(pollState, continuation)
                return if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) result else unit
            }
            else -> {
                // Reached for kind 8 and above and for negative kinds. The target must be a
                // ColorWheelState or null.
                var result: Any? = ScopeBuilders.coroutineScope(
                    ColorWheelBlock(scope, target as ColorWheelState?, null), continuation
                )
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                if (result !== suspended) {
                    result = unit
                }
                return if (result === suspended) result else unit
            }
        }
    }
}
