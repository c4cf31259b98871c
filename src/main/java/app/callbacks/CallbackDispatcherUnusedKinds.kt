/*
 * Runs one of many small handlers picked by caseIndex, each casting target, p1 and p2 to the types
 * its branch expects and returning Unit, a computed value or a boolean. The branches fall into
 * three groups: fragment-result handlers that read a Bundle and update a fragment or its
 * presenter; geometry helpers that test rectangles, build bottom-sheet anchors or place content in
 * a packed size; and snapshot, saver, recomposition and flow-context helpers that walk sets, lists
 * or coroutine context elements. The object holds no state of its own, so all effects land on the
 * target. Pairing a caseIndex with arguments of the wrong types ends in a ClassCastException.
 */
package app.callbacks

import anchors.AnchorMap
import android.graphics.RectF
import androidx.compose.runtime.j_2
import androidx.compose.runtime.m0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Recomposer.State
import androidx.compose.runtime.r_2
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.w0_2
import app.account.AnonymousAccountMenuFragment
import app.cardscan.RegistryHandler
import app.payment.fragments.ElmeLinEditFragment
import app.payment.fragments.PromoCodeFragment
import app.ui2.PrepaidVelneRaFragment
import channels.SetConsumer
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vehicle.VccVehicleResponse
import content.ContentHolder
import flows.SafeFlowCollector
import graphics.RectUtils
import jobs.CoroutineJob
import jobs.CoroutineScopes
import jobs.JobHandle
import jobs.JobKey
import jobs.JobRegistry
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import layout.ModifierChain
import layout.VerticalAlignment
import material.ComposableContent
import material.SheetState
import material.SheetValue
import nodes.NodeList
import nodes.WrappedIdentitySet
import paging.SliderAnimationJob
import paging.SliderState
import saving.SaveScope
import scatter.IdentitySet
import scopes.ProgressListener
import snapshots.ObservedEntry
import snapshots.Observation
import snapshots.StateHolder
import support.SnapshotHolder
import app.camera.DeferredAction
import units.Direction
import units.PackedConstraints
import units.PackedPoint
import units.PackedSize
import vcc.history.VccAllHistoryFragment as VccHistoryFragment
import widgets.ScreenContent
import layout.BoxAlignment

/**
 * Branches split off CallbackDispatcher (app/callbacks): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal object CallbackDispatcherUnusedKinds {
    /**
     * Every listed branch returns or throws on its own path, and any caseIndex without a branch of
     * its own (1, 5, 10, 12, 13, 15, 16, 24 or anything above 28) falls into the final else and is
     * handled as a BoxAlignment placement.
     */
    fun run(caseIndex: Int, target: Any, p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            // The fragment's vehicle is overwritten even when the Bundle holds no removed vehicle.
            // The toast shows when no vehicle came back, or when one came back and the presenter
            // reports isRemoved false. With a null presenter, or isRemoved true, no toast appears.
            0 -> {
                val key = p1 as String
                val bundle = p2 as Bundle
                val removedVehicle: VccVehicleResponse? =
                    bundle.getParcelable("KEY_REMOVED_VEHICLE")
                val f = target as VehicleDetailsFragment
                f.vehicle = removedVehicle
                if (removedVehicle != null) {
                    val presenter = f.presenter
                    if (presenter?.isRemoved == false) {
                        Toast.makeText(
                                f.requireContext(),
                                2131821822,
                                Toast.LENGTH_LONG
                            )
                            .show()
                    }
                } else {
                    Toast.makeText(
                            f.requireContext(),
                            2131821822,
                            Toast.LENGTH_LONG
                        )
                        .show()
                }
                return Unit
            }
            // Two RectF values are turned into bounds and compared; the handler's kind picks the
            // test.
            2 -> {
                val rect1 = p1 as RectF
                val rect2 = p2 as RectF
                val r1 = RectUtils.toBounds(rect1)
                val r2 = RectUtils.toBounds(rect2)
                val r = target as RegistryHandler
                return when (r.kind) {
                    // Kind 10 accepts any overlap between the two bounds.
                    10 -> r1.overlaps(r2)
                    else -> {
                        // Other kinds ask whether the centre of the first rectangle lies in the
                        // second, with left and top inclusive and right and bottom exclusive. For
                        // example, a centre at (5, 5) against a second rectangle spanning x 0 to 5
                        // gives false, because 5 is not below right.
                        val packedCenter = r1.packedCenter()
                        // The packed centre carries the x float's bits in its high 32 bits and the
                        // y float's bits in its low 32 bits.
                        val cx = Float.fromBits((packedCenter shr 32).toInt())
                        val cy = Float.fromBits((packedCenter and 0xffffffffL).toInt())
                        (cx >= r2.left) and (cx < r2.right) and (cy >= r2.top) and (cy < r2.bottom)
                    }
                }
            }
            // The composer from p1 renders the content; the changed flags are computed from
            // updateChangedFlags(1), not taken from p2.
            3 -> {
                val `$composer` = p1 as Composer
                val `$force` = p2 as Int
                val composableLambdaImpl =
                    androidx.compose.runtime.updateChangedFlags(1)
                val content = target as ComposableContent
                content.render(`$composer`, composableLambdaImpl)
                return Unit
            }
            // Builds the bottom sheet's anchors from the measured sheet size and the maximum
            // height of the constraints, and picks the value the sheet should settle on. Hidden
            // always sits at the full height. PartiallyExpanded sits at half height only when the
            // sheet is taller than half and the state allows it. Expanded sits at full height
            // minus sheet height, floored at 0. For example, with full height 1000 and a 700 sheet
            // the anchors are 1000, 500 and 300; with a 300 sheet they are 1000 and 700; with a
            // 1200 sheet Expanded is 0.
            4 -> {
                val size = p1 as PackedSize
                val fullHeight = (p2 as PackedConstraints).maxHeight.toFloat()
                val map = linkedMapOf<SheetValue, Float>()
                var selectedValue: SheetValue = SheetValue.Hidden
                map[SheetValue.Hidden] = fullHeight
                // The sheet height is the low 32 bits of the packed size.
                val sheetHeight = (size.packed and 0xffffffffL).toInt().toFloat()
                val state = target as SheetState
                if (sheetHeight > fullHeight / 2 && state.allowPartiallyExpanded) {
                    map[SheetValue.PartiallyExpanded] = fullHeight / 2f
                }
                val height = (size.packed and 0xffffffffL).toInt()
                // A zero-height sheet gets no Expanded anchor, so only Hidden, and possibly
                // PartiallyExpanded, remain.
                if (height != 0) {
                    map[SheetValue.Expanded] =
                        kotlin.math.max(0f, fullHeight - height)
                }
                val newAnchors = AnchorMap(map)
                val currentValue = state.anchoredDraggableState.currentValueState.value as SheetValue
                // The current value is kept when its anchor still exists. PartiallyExpanded falls
                // back to Expanded, and anything without an anchor is left at the Hidden default.
                when (currentValue) {
                    SheetValue.Hidden -> {}
                    SheetValue.PartiallyExpanded ->
                        when {
                            map.containsKey(
                                SheetValue.PartiallyExpanded
                            ) ->
                                selectedValue = SheetValue.PartiallyExpanded
                            map.containsKey(
                                SheetValue.Expanded
                            ) -> selectedValue = SheetValue.Expanded
                        }
                    SheetValue.Expanded -> {
                        if (map.containsKey(SheetValue.Expanded)) {
                            selectedValue = SheetValue.Expanded
                        }
                    }
                }
                // The caller receives the new anchor map together with the chosen target value.
                return Pair(
                    newAnchors,
                    selectedValue
                )
            }
            // When a chosen card arrives it becomes the presenter's selectedCard, and the cardId
            // read back through selectedCard is set to -1L. A missing card, or a null presenter,
            // leaves the selection as it was.
            6 -> {
                val key = p1 as String
                val bundle = p2 as Bundle
                val cardInfo: CCSOFResponse? =
                    bundle.getParcelable("KEY_CARD_INFO")
                if (cardInfo != null) {
                    val f = target as PromoCodeFragment
                    val presenter = f.presenter
                    presenter?.selectedCard = cardInfo
                    (presenter?.selectedCard as CCSOFResponse?)?.cardId = -1L
                }
                return Unit
            }
            // Same card-selection handling as the previous branch, applied to the edit fragment's
            // presenter.
            7 -> {
                val key = p1 as String
                val bundle = p2 as Bundle
                val cardInfo: CCSOFResponse? =
                    bundle.getParcelable("KEY_CARD_INFO")
                if (cardInfo != null) {
                    val f = target as ElmeLinEditFragment
                    val presenter = f.presenter
                    presenter?.selectedCard = cardInfo
                    (presenter?.selectedCard as CCSOFResponse?)?.cardId = -1L
                }
                return Unit
            }
            8 -> {
                val key = p1 as String
                val bundle = p2 as Bundle
                // Bundle.getBoolean yields false for an absent key, so the fragment is popped only
                // on an explicit true result.
                val status = bundle.getBoolean("ACCOUNT_REQUEST_RESULT")
                if (status) {
                    val f = target as AnonymousAccountMenuFragment
                    f.parentFragmentManager.popBackStack()
                }
                return Unit
            }
            // Saves a list: the target function maps the element to a list, and each non-null item
            // is checked against the scope's validator when one is set. For [a, null, b] only a
            // and b are checked. The first item that cannot be saved throws, naming its index.
            9 -> {
                val context = p1 as SaveScope
                val element = p2
                val list = (target as Function2<SaveScope, Any?, List<Any?>>).invoke(context, element)
                list.forEachIndexed { index, item ->
                    if (item == null) {
                        return@forEachIndexed
                    }
                    val restorer = context.validator
                    if (restorer != null && !restorer.canBeSaved(item)) {
                        throw IllegalArgumentException(
                            "item at index $index can't be saved: $item"
                        )
                    }
                }
                // An empty list saves as null; otherwise the items are copied into a fresh
                // ArrayList.
                return if (list.isNotEmpty()) ArrayList(list) else null
            }
            // Adds the changed set to the holder's pending changes without a lock. An empty slot
            // takes the set itself, a single pending Set becomes a two-element list, and a list
            // gets the set appended. For example, null, then A, then B gives A, then [A, B], then
            // [A, B, C].
            11 -> {
                val set = p1 as Set<Any?>
                val value = p2 as Observation
                while (true) {
                    val stateHolder = target as StateHolder
                    val currentState = stateHolder.pendingChanges
                    val oldValue = currentState.get()
                    val newValue: Any? =
                        when (oldValue) {
                            null -> set
                            is Set<*> -> listOf(oldValue, set)
                            is List<*> -> oldValue + listOf(set)
                            else -> r_2.d("Unexpected notification")
                        }
                    // retry the swap as long as nobody else replaced the pending value
                    do {
                        // When another thread replaced the pending value first, the inner loop
                        // ends and the outer loop rebuilds newValue from the fresh value.
                        if (currentState.compareAndSet(
                                oldValue,
                                newValue
                            )
                        ) {
                            // After a successful swap, listeners are reached through a
                            // DeferredAction handed to the executor instead of being called
                            // directly.
                            if (stateHolder.hasListeners()) {
                                stateHolder.onChangedExecutor.invoke(
                                    DeferredAction(stateHolder, 11)
                                )
                            }
                            return Unit
                        }
                    } while (currentState.get() === oldValue)
                }
            }
            // The updated transaction is looked up in the presenter's cached list by equality. The
            // cached instance stays in the list and only its tag is replaced, after which the
            // fragment redraws that item.
            14 -> {
                val key = p1 as String
                val bundle = p2 as Bundle
                val f = target as VccHistoryFragment
                val listener = DiagnosticsLogger.flushPending
                val transaction: VCCTransactionResponse? =
                    bundle.getParcelable("UPDATED_VCC_TRANSACTION")
                if (transaction != null) {
                    val presenter = f.presenter
                    if (presenter != null) {
                        val list = presenter.cachedTransactions
                        if (list != null && list.indexOf(transaction) >= 0) {
                            val index = list.indexOf(transaction)
                            val item = list.get(index)
                            item.setTag(transaction.getTag())
                            presenter.fragment?.updateItemTag(
                                list.get(index)
                            )
                        }
                    }
                }
                return Unit
            }
            // A null 3-D Secure result does nothing.
            17 -> {
                val key = p1 as String
                val bundle = p2 as Bundle
                val result =
                    bundle.get("KEY_3DS_RESULT") as Prepaid3DSCallbackData?
                if (result != null) {
                    // An errorCode equal to 0, an empty string or null counts as success and opens
                    // the confirm dialog. Any other code shows the error message, or an empty text
                    // when the message is null.
                    if (listOf(0, "", null).contains(result.errorCode)) {
                        (target as PrepaidVelneRaFragment)
                            .showConfirmDialog()
                    } else {
                        (target as PrepaidVelneRaFragment)
                            .showErrorDescription(
                                result.errorMessage ?: ""
                            )
                    }
                }
                return Unit
            }
            // Finds the first of the delimiter characters at or after startIndex, matching case
            // exactly. The result pairs the index with a length of 1. For example, "a,b;c" with
            // ',' and ';' from index 2 gives (3, 1).
            18 -> {
                val text = p1 as CharSequence
                val startIndex = p2 as Int
                val delimiters = target as CharArray
                val index =
                    text.indexOfAny(
                        delimiters,
                        startIndex,
                        false
                    )
                return if (index >= 0) Pair(index, 1) else null
            }
            // Finds the earliest string delimiter at or after the index and returns its position
            // and length, or null when none occurs.
            19 -> {
                val text = p1 as CharSequence
                val index = p2 as Int
                val delimiters = target as List<String>
                var result: Pair<Int, String>? = null
                // A single delimiter is found with a plain indexOf.
                if (delimiters.size == 1) {
                    val delimiter =
                        delimiters.single()
                    val i =
                        text.indexOf(
                            delimiter,
                            index,
                            false
                        )
                    result =
                        if (i < 0) null
                        else Pair(
                            i,
                            delimiter
                        )
                } else {
                    // Several delimiters are tried at each position from max(index, 0) up to and
                    // including text.length. At a given position, the first delimiter in list
                    // order that matches wins, so with ["a", "ab"] and text "xab" the result is
                    // (1, 1), not (1, 2).
                    var currentIndex = maxOf(index, 0)
                    val range = currentIndex..text.length
                    val last = range.last
                    val step = range.step
                    // The range ascends with step 1, so the loop runs only when the start is not
                    // past the text's end.
                    if (step > 0 && currentIndex <= last || step < 0 && last <= currentIndex) {
                        do {
                            // a String receiver picks the String overload of regionMatches
                            val found =
                                if (text is String) {
                                    delimiters.firstOrNull {
                                        it.regionMatches(0, text, currentIndex, it.length, false)
                                    }
                                } else {
                                    delimiters.firstOrNull {
                                        it.regionMatches(0, text, currentIndex, it.length, false)
                                    }
                                }
                            if (found != null) {
                                result = Pair(currentIndex, found)
                                break
                            }
                            if (currentIndex == last) break
                            currentIndex += step
                        } while (true)
                    }
                }
                // Only the delimiter's length is returned, not the delimiter itself.
                return result?.let {
                    Pair(
                        it.first,
                        it.second.length
                    )
                }
            }
            // Renders the content holder with the composer, with flags computed the same way as in
            // branch 3.
            20 -> {
                val `$composer` = p1 as Composer
                val `$force` = p2 as Int
                val composableLambdaImpl =
                    androidx.compose.runtime.updateChangedFlags(1)
                val content = target as ContentHolder
                content.render(`$composer`, composableLambdaImpl)
                return Unit
            }
            // The first argument is only cast and then dropped. The three type checks are
            // independent, so an object of several of these types receives every matching action.
            21 -> {
                p1 as Int
                val objectAtInvalidPosition = p2
                val holder = target as SnapshotHolder
                if (objectAtInvalidPosition is j_2) {
                    // The holder's snapshot set is created on first use and stored back before the
                    // object is added to it and to the node list.
                    var set = holder.snapshotSet as IdentitySet?
                    if (set == null) {
                        set = IdentitySet()
                        holder.snapshotSet = set
                    }
                    set.insert(objectAtInvalidPosition)
                    (holder.nodes as NodeList).append(objectAtInvalidPosition)
                }
                if (objectAtInvalidPosition is w0_2) {
                    holder.recordChanged(
                        objectAtInvalidPosition
                    )
                }
                if (objectAtInvalidPosition is m0_2) {
                    objectAtInvalidPosition.d()
                }
                return Unit
            }
            // Collects changed states into the recomposer's list and resumes a waiting
            // continuation when the call returns one.
            22 -> {
                val stateHolder = target as Recomposer
                val snapshotSet = p1 as Set<Any?>
                val value = p2 as Observation
                var invokeThis: Continuation<Unit>? = null
                synchronized(stateHolder.b) {
                    // Changes are recorded only when the state compares at or above State.Idle.
                    // Otherwise the set is dropped and nothing is resumed.
                    if ((stateHolder.t.value as State).compareTo(
                            State.Idle
                        ) >= 0) {
                        // An item that is an ObservedEntry is added only when it matches 1; every
                        // other item is added as it is.
                        val invalidations = stateHolder.g
                        if (snapshotSet is WrappedIdentitySet) {
                            val backing = snapshotSet.backing
                            val elements = backing.elements
                            val metadata = backing.metadata
                            // Groups 0 through lastGroup are scanned; a metadata array of size 3
                            // gives groups 0 and 1.
                            val lastGroup = metadata.size - 2
                            if (lastGroup >= 0) {
                                var group = 0
                                while (true) {
                                    var word = metadata[group]
                                    // skip groups whose control bytes are all empty or deleted
                                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // Groups before the last scan 8 slots, and the last group
                                        // scans 7, because the sign bit of the inverted difference
                                        // is 1 only when group equals lastGroup.
                                        val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                        for (slot in 0 until slots) {
                                            // a control byte below 0x80 marks an occupied slot
                                            if ((word and 0xffL) < 128L) {
                                                // Slot s of group g holds the element at index g × 8
                                                // + s.
                                                val item = elements[(group shl 3) + slot]
                                                if (item !is ObservedEntry || item.matches(1)) {
                                                    invalidations.add(item)
                                                }
                                            }
                                            // Shifting by 8 brings the next slot's control byte
                                            // into the low byte.
                                            word = word shr 8
                                        }
                                        if (slots != 8) {
                                            break
                                        }
                                    }
                                    if (group == lastGroup) {
                                        break
                                    }
                                    group++
                                }
                            }
                        } else {
                            for (item in snapshotSet) {
                                if (!(item is ObservedEntry && !item.matches(
                                        1
                                    ))
                                ) {
                                    invalidations.add(item)
                                }
                            }
                        }
                        // The continuation is taken inside the lock but resumed after it, so the
                        // resumed code does not run while the lock is held.
                        invokeThis = stateHolder.B()
                    }
                }
                invokeThis?.resumeWith(Result.success(Unit))
                return Unit
            }
            // Hands the whole set to the consumer once, and only when at least one item passes:
            // either it is not an ObservedEntry, or it matches 4.
            23 -> {
                val snapshotSet = p1 as Set<Any?>
                val value = p2 as Observation
                val consumer = target as SetConsumer
                // Walks the backing table with the same group and slot arithmetic as branch 22 and
                // stops at the first passing item.
                if (snapshotSet is WrappedIdentitySet) {
                    val backing = snapshotSet.backing
                    val elements = backing.elements
                    val metadata = backing.metadata
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // skip groups whose control bytes are all empty or deleted
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slots) {
                                    // a control byte below 0x80 marks an occupied slot
                                    if ((word and 0xffL) < 128L) {
                                        val item = elements[(group shl 3) + slot]
                                        if (item !is ObservedEntry || item.matches(4)) {
                                            consumer.accept(snapshotSet)
                                            return Unit
                                        }
                                    }
                                    word = word shr 8
                                }
                                if (slots != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    return Unit
                }
                // Other sets are checked with any; an empty set never reaches the consumer.
                val any = snapshotSet.any { !(it is ObservedEntry && !it.matches(4)) }
                if (any) {
                    consumer.accept(snapshotSet)
                }
                return Unit
            }
            // Folds over the emitting context's elements, comparing each one with the collector's
            // own element under the same key. Each match adds 1, and any mismatch outside the job
            // key sets the count to Int.MIN_VALUE. Later increments keep it negative for fewer
            // than 2^31 further elements. For example, matching job and dispatcher give 2, and a
            // different dispatcher gives a negative result.
            25 -> {
                var acc = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectorJob =
                    (target as SafeFlowCollector)
                        .contextMap
                        .get(
                            key
                        )
                // The emitting job is compared with the collector's job after skipping up through
                // ProgressListener jobs by their registered parent handles.
                if (key === JobKey.INSTANCE) {
                    val parent =
                        collectorJob as CoroutineJob?
                    var child =
                        element as CoroutineJob?
                    var emitter: CoroutineJob? = null
                    // walk up from the emitting job until a job that is not a scope wrapper is found
                    while (child != null) {
                        // The climb stops at the collector's own job or at the first job that is
                        // not a ProgressListener; a chain with no parent handle leaves the emitter
                        // null.
                        if (child === parent || child !is ProgressListener) {
                            emitter = child
                            break
                        }
                        val parentJob =
                            JobRegistry.parentHandles.get(
                                    child
                                ) as JobHandle?
                        if (parentJob != null) {
                            child = parentJob.getParent()
                        } else {
                            child = null
                        }
                    }
                    // A collector without a job accepts only an emitter chain that also ends in
                    // null; any other mismatch throws.
                    if (emitter !== parent) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emitter + ", expected child of " + parent +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // Matching jobs add to the count only when the collector actually has a job.
                    if (parent != null) {
                        acc++
                    }
                } else if (element !== collectorJob) {
                    acc = Int.MIN_VALUE
                } else {
                    acc++
                }
                return acc
            }
            // Starts a slider animation from the old value to the new value in the slider state's
            // own coroutine scope, and always reports true.
            26 -> {
                val oldValue = p1 as Float
                val newValue = p2 as Float
                val state = target as SliderState
                CoroutineScopes.launchJob(
                    state.coroutineScope(),
                    null,
                    null,
                    SliderAnimationJob(
                        state,
                        oldValue,
                        newValue,
                        null
                    ),
                    3
                )
                return true
            }
            // Renders the screen content with the target modifier chain, with flags computed as in
            // branch 3.
            27 -> {
                val `$composer` = p1 as Composer
                val `$force` = p2 as Int
                val composableLambdaImpl =
                    androidx.compose.runtime.updateChangedFlags(1)
                ScreenContent.render(
                    target as ModifierChain,
                    `$composer`,
                    composableLambdaImpl
                )
                return Unit
            }
            // Places zero-size content vertically within the size's height, which is its low 32
            // bits. The direction is not used.
            28 -> {
                val sizeVal = p1 as PackedSize
                val direction = p2 as Direction
                val height = (sizeVal.packed and 0xffffffffL).toInt()
                // x is 0 in the high 32 bits, and the aligned y sits in the low 32 bits, so an
                // alignment result of 50 packs to the value 50.
                return PackedPoint(
                    (0L shl 32) or
                        ((target as VerticalAlignment).align(0, height).toLong() and 0xffffffffL)
                )
            }
            else -> {
                // Aligns a zero size, packed as 0L, within the given size and passes the direction
                // through, so the placement may depend on it.
                val sizeVal = p1 as PackedSize
                val direction = p2 as Direction
                val packed = sizeVal.packed
                return PackedPoint(
                    (target as BoxAlignment).align(
                        0L,
                        packed,
                        direction
                    )
                )
            }
        }
        return null
    }
}
