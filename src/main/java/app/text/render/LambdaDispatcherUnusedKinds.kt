/*
 * Each instance does one action, picked by the kind fixed at construction, on the target passed
 * with it. invoke casts target and input to the types that kind expects, so a wrong pairing throws
 * ClassCastException. The kinds range from Compose-side handlers (semantics, slider drag, state
 * reset, drawing, menu building, node traversal, disposal, layout forwarding) to three screen
 * actions: the forgot-user-id check, manual vehicle registration and the country pick. Kinds with
 * no branch return Unit.
 */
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
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import api.client.ApiClient
import api.ApiService
import app.binding.ListBinding
import app.binding.VehicleInputBinding
import com.renretia.unified.nets.entities.ciam.CountryList
import com.renretia.unified.nets.entities.user.VerifyForgetUserIdRequest
import com.renretia.unified.nets.entities.vehicle.VehicleItemManual
import com.renretia.unified.nets.utils.DiagnosticsLogger
import app.nets.compose.ComposeListFragment
import app.ui.focus.VccSignInFragment
import network.CallbackDispatcher
import userid.ForgetUserIdPresenter
import vehicle.VehicleRegisterFragment

/**
 * Kinds split off LambdaDispatcher (a merged R8 table): Compose internals (text selection
 * semantics, slider drag, coroutine completion, DrawScope drawing, text context menu, disposal and
 * layout observers) that no caller reaches, and the TraverseMarker constructor of kind 13. Kept
 * verbatim, not compiled (excluded-sources.txt).
 */
internal class LambdaDispatcherUnusedKinds(val target: Any?, val kind: Int) {
    /**
     * Builds a kind 13 instance with the given dispatcher as target; the marker argument is not
     * stored.
     */
    constructor(other: LambdaDispatcher, marker: TraverseMarker?) : this(other, 13)

    /**
     * Returns Unit for every kind except 1 (the applied delta), 13 (TRUE) and 14 (a new
     * DisposeCallback).
     */
    fun invoke(input: Any?): Any? {
        when (kind) {
            // Puts a HandleInfo for the cursor handle into the semantics config under
            // SemanticsKey.Value, at the anchor's current position, anchored in the middle, with
            // its flag set to true.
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
                // Clamps the drag so the offset stays between 0 and maxState.e(). With offset 40
                // and max 100, a delta of 70 gives raw 110, applies 60 and ends at 100; a delta of
                // -50 gives raw -10 and applies -40, ending at 0.
                val normalizedDelta = when {
                    rawValue > state.maxState.e() -> state.maxState.e() - state.offset
                    rawValue < 0.0f -> -state.offset
                    else -> delta
                }
                state.offsetState.f(state.offset + normalizedDelta)
                // Returns the delta actually applied, which can be smaller than the requested one.
                return normalizedDelta
            }

            7 -> {
                val granted = input as Throwable
                val row = target as ListItem
                val unit = row.state
                // Retries the compare-and-set until it replaces whatever value is current with
                // ListState.Idle, so a concurrent change cannot leave the state non-idle.
                do {
                    val previousValue = unit.value
                } while (!unit.compareAndSet(previousValue, ListState.Idle))
                return Unit
            }

            9 -> {
                val drawScope = input as DrawingScope
                val canvas = drawScope.drawContext.canvas
                // The packed size holds the width's float bits in its upper 32 bits and the
                // height's in its lower 32 bits; both are truncated to whole pixels for the
                // drawable's bounds.
                val width = java.lang.Float.intBitsToFloat((drawScope.size shr 32).toInt()).toInt()
                val height = java.lang.Float.intBitsToFloat((drawScope.size and 4294967295L).toInt()).toInt()
                val drawable = target as Drawable
                drawable.setBounds(0, 0, width, height)
                // Draws onto the platform canvas behind the Compose canvas, so the drawable fills
                // the whole draw area.
                drawable.draw(CanvasUtils.nativeCanvas(canvas))
                return Unit
            }

            11 -> {
                val selection = input as MenuBuilder
                val convexedDistortion = target as MenuComponentNode
                // Runs the node's content with the menu builder and the platform local's value as
                // read at this node.
                convexedDistortion.content.invoke(selection, NodeLocals.currentValueOf(convexedDistortion, PlatformLocals.localValue))
                return Unit
            }

            12 -> {
                val invoke = input as Function1<Any?, Any?>
                // Calls the given function with the target as its argument.
                invoke.invoke(target)
                return Unit
            }

            13 -> {
                val key = input as TraversableNode
                // Any traversed node that is not a MenuDataNode is an error; a matching node has
                // its provider handed to the target dispatcher.
                if (key !is MenuDataNode) {
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                }
                val menuData = (key as MenuDataNode).provider
                (target as LambdaDispatcher).invoke(menuData)
                return java.lang.Boolean.TRUE
            }

            14 -> {
                val contentPane = target as ContentHost
                // Returns a new DisposeCallback of kind 11 for the content host; nothing is
                // disposed here.
                return DisposeCallback(contentPane, 11)
            }

            15 -> {
                val contentScale = input as LayoutResult
                (target as LayoutObserver).onLayout(contentScale)
                return Unit
            }


            // Clears the error text first, then sends the verification only when a presenter
            // exists and its user info, contact info and code are all non-empty. TextUtils.isEmpty
            // is true for null as well.
            3 -> {
                val fragment = target as VccSignInFragment
                val view = input as View
                (fragment.requireBinding() as ListBinding).errorText.setText("")
                val presenter = fragment.presenter as ForgetUserIdPresenter?
                if (presenter != null && !TextUtils.isEmpty(presenter.userInfo) && !TextUtils.isEmpty(presenter.contactInfo) && !TextUtils.isEmpty(presenter.verificationCode)) {
                    presenter.view?.showLoading()
                    val repository = presenter.repository
                    if (repository != null) {
                        val userInfo = presenter.userInfo!!
                        val contactInfo = presenter.contactInfo!!
                        val verificationCode = presenter.verificationCode!!
                        // The response is handled by a CallbackDispatcher of kind 3 on the
                        // repository.
                        ApiClient.instance?.executeCall(
                            (repository.service as ApiService).verifyForgetUserId(
                                VerifyForgetUserIdRequest(userInfo, contactInfo, verificationCode),
                            ),
                            CallbackDispatcher(repository, 3),
                        )
                    }
                }
                return Unit
            }

            6 -> {
                val fragment = target as VehicleRegisterFragment
                val view = input as View
                // Both fields are read as text before the presenter check.
                val manufacturer = (fragment.requireBinding() as VehicleInputBinding).manufacturerInput.text.toString()
                val model = (fragment.requireBinding() as VehicleInputBinding).modelInput.text.toString()
                val debugEnabled = DiagnosticsLogger.enabled
                val presenter = fragment.presenter
                if (presenter != null) {
                    val bundleToken = fragment.vehicleToken
                    // The token comes first, then model, then manufacturer, the reverse of the
                    // order the fields were read.
                    val vehicleInfo = VehicleItemManual(bundleToken, model, manufacturer)
                    presenter.view?.showLoading()
                    val repository = presenter.repository
                    if (repository != null) {
                        val apiService = repository.service as ApiService?
                        if (apiService != null) {
                            val call = apiService.registerVehicle(vehicleInfo)
                            if (call != null) {
                                // Sends the registration only when repository, service and call
                                // are all present; the result goes to a CallbackDispatcher of kind
                                // 11.
                                ApiClient.instance?.execute(call, CallbackDispatcher(repository, 11))
                            }
                        }
                    }
                }
                return Unit
            }

            // Passes the chosen country's flag and dial code to the parent fragment manager's d0
            // under the key "country_selection", then calls its Q.
            10 -> {
                val countryList = input as CountryList
                val bundle = Bundle()
                bundle.putString("unicode", countryList.getFlag())
                bundle.putString("dial_code", countryList.getDial_code())
                val composeListFragment = target as ComposeListFragment
                composeListFragment.parentFragmentManager.d0(bundle, "country_selection")
                composeListFragment.parentFragmentManager.Q()
                return Unit
            }

        }
        // Reached by every kind without a branch, such as 2, 4, 5 and 8.
        return Unit
    }
}
