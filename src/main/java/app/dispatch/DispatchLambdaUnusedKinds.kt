/*
 * Runs one action on target, chosen by kind, and returns its value, or Unit for actions that only
 * change state. Each branch casts target to the type its kind needs, so a target of the wrong type
 * throws ClassCastException. Every kind without its own branch falls to the last branch, which
 * treats target as a function that produces a File. Kind 27 and the last branch throw
 * IllegalStateException when their file check fails.
 */
package app.dispatch

import app.anim.ExitState
import app.datastore.FileHolder
import app.holder.ListHolder
import app.holder.ValueHolder
import app.input.InfoMessageDialog
import app.listener.ListenerHolder
import app.local.ZipperHolder
import app.local.ZipperItem
import app.modifier.ZipperHolder2
import app.node.ConsumerNode
import app.node.NodeCoordinator
import app.node.ResultEvent
import app.numbers.LongTriple
import app.popup.PopupAnchor
import app.scope.NfpAction
import app.state.ScopeHolder
import app.tokens.ColorTokens
import app.transition.ExitHolder
import app.ui.ProgressHolder
import app.vector.ListHolder2
import app.vector.ListHolder3

/**
 * Branches split off DispatchLambda (moved verbatim): library internals (Compose layout/text/popup
* internals, DataStore file checks) and kinds that nothing constructs. Not compiled (excluded-sources.txt).
 */
internal object DispatchLambdaUnusedKinds {
    fun run(kind: Int, target: Any): Any? = when (kind) {
        // Kind 0 clears pendingDispatch before dispatching, and the finally block closes the trace
        // section even when the dispatch throws.
        0  -> { val node=target as ChunkNode; node.pendingDispatch = null; Trace.beginSection("OnPositionedDispatch"); try { node.dispatchOnPositioned() } finally { Trace.endSection() }; Unit }
        1  -> ((target as SharedHelper).owner as View).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        2  -> BaseInputConnection((target as InfoMessageDialog).view, false)
        // True only when the anchor's layout is found and attached and the popup content size is
        // known.
        3  -> { val anchor=target as PopupAnchor; val coordinates = PopupAnchor.findLayout(anchor); (if(coordinates?.isAttached()==true) coordinates else null) != null && anchor.popupContentSize != null }
        5  -> { (target as ListenerHolder).notifyListeners(); Unit }
        6  -> { val exitHolder=target as ExitHolder; exitHolder.currentState() == ExitState.PostExit && (exitHolder.targetState as State<*>).value == ExitState.PostExit }
        9  -> { val holder=target as ScopeHolder; val generation=holder.generation; val counter=holder.counter; if (generation==counter.e()) counter.f(counter.e()+1); Unit }
        13 -> (target as ValueHolder).value
        14 -> (target as ListHolder).current()
        // Infix calls bind left to right, so this is ((first shl 32 or second) shl 32) or third:
        // first 1, second 2 and third 3 give 2^64 + 2·2^32 + 3.
        16 -> (target as LongTriple).let { BigInteger.valueOf(it.first).shiftLeft(32) or BigInteger.valueOf(it.second) shl 32 or BigInteger.valueOf(it.third) }
        19 -> { val holder=target as ProgressHolder; if (!((holder.activeState as State<*>).value as Boolean)) { val handle=holder.handle; handle?.l() }; Unit }
        20 -> { val state = (target as ResponseCallback).state()
            val root = state.root; val childCount = ((root.children() as ListHolder2).vector as ListHolder3).size
            // Kind 20 acts only when the root's child count differs from the stored count. It then
            // flags every stored node state and schedules a remeasure of the root, using the
            // lookahead form when a lookahead root exists, unless one is already pending.
            if (state.knownChildCount != childCount) {
                // Flag every stored node state: walk the occupied slots of the hash map's metadata groups
                val nodeStates = state.nodeStates; val values = nodeStates.values; val metadata = nodeStates.metadata; var lastGroup = metadata.size - 2
                if (lastGroup >= 0) { var group = 0
                    do { var word = metadata[group]
                        // slotsInGroup is 8 for every group before lastGroup and 7 for lastGroup,
                        // since (group - lastGroup).inv() is negative only when the two are equal;
                        // a group scanned with fewer than 8 slots ends the walk.
                        if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) { val slotsInGroup = 8 - (group - lastGroup).inv().ushr(31)
                            // Each byte of the word is one slot, lowest byte first, and a byte
                            // below 128 marks a slot whose value gets flagged.
                            var slot = 0; while (slot < slotsInGroup) { if (word and 255L < 128L) (values[(group shl 3) + slot] as ProgressHolder).needsUpdate=true; word = word shr 8; slot++ }
                            if (slotsInGroup != 8) break
                        }; if (group == lastGroup) break; group++
                    } while (true)
                }
                if (root.lookaheadRoot != null) { if (!root.delegate.lookaheadPending) ResultEvent.scheduleLookaheadRemeasure(root, false, 7) } else { if (!root.remeasurePending()) ResultEvent.scheduleRemeasure(root, false, 7) }
            }; Unit
        }
        // Kind 21 gathers consumers from attached owner heads and attached nodes into one set, so
        // a consumer reached twice is updated once; all four lists are cleared before any onUpdate
        // runs.
        21 -> { val manager = target as ZipperHolder; manager.pending = false; val set = HashSet<ConsumerNode>(); val owners = manager.ownerItems; val ownerContent = owners.content; val ownerCount = owners.size; var index = 0
            val ownerKeys = manager.ownerKeys; while (index < ownerCount) { (ownerContent[index] as ResultEvent).let { (ownerKeys.content[index] as ZipperItem).let { key -> val head = it.nodes.head as ZipperHolder2; if (head.attached) { ZipperHolder.collectConsumers(head, key, set) } } }; index++ }
            owners.clear(); ownerKeys.clear(); val nodes = manager.nodeItems; val nodeContent = nodes.content; val nodeCount = nodes.size; var i = 0
            val nodeKeys = manager.nodeKeys; while (i < nodeCount) { (nodeContent[i] as ConsumerNode).let { (nodeKeys.content[i] as ZipperItem).let { key -> if (it.attached) ZipperHolder.collectConsumers(it, key, set) } }; i++ }
            nodes.clear(); nodeKeys.clear(); val it3 = set.iterator(); while (it3.hasNext()) { it3.next().onUpdate() }; Unit
        }
        22 -> { val delegate=(target as ResultEvent).delegate; delegate.measurePass.childDelegatesDirty=true; delegate.lookaheadPass?.let { it.childDelegatesDirty=true }; Unit }
        23 -> { val scope=NodeCoordinator.sharedLayerScope; (target as Function1<Any,Unit>).invoke(scope); scope.outline=scope.shape.createOutline(scope.size,scope.layoutDirection,scope.density); Unit }
        24 -> { NfpAction.cancel((target as ColorTokens).scope, null); Unit }
        27 -> { val file = (target as FileHolder).produceFile.invoke() as File; val absolutePath = file.absolutePath
            // The absolute path is added to the shared set under the lock, so a second holder for
            // the same path throws instead of registering.
            synchronized(FileHolder.lock) { val s = FileHolder.activeFiles; if (absolutePath !in s) { s += absolutePath } else { val m = "There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."; throw IllegalStateException(m.toString()) } }; file
        }
        else -> { val file = (target as Function0<*>).invoke() as File; val name = file.name
        // Only a name ending in .preferences_pb passes: a.preferences_pb is accepted, while a name
        // with no dot gives an empty extension and throws.
        if (name.substringAfterLast('.', "") != "preferences_pb") { val m = "File extension for file: $file does not match required extension for Preferences file: preferences_pb"; throw IllegalStateException(m.toString()) }; file
        }
    }
}
