/*
 * Runs one gesture in three stages. First it tracks the first down until the same pointer either
 * moves past the touch slop in time or is lost. Then, unless clickNode.skipFocus is set, it moves
 * focus to a focus target reached from clickNode.node. Finally it clicks and swallows the rest of
 * that pointer's stream. Both tracking loops match changes by the down's id and skip consumed or
 * released ones. The focus search walks the node and its delegate chains first and descends into
 * children at most once; finding a FocusTarget ends the search either way.
 */
package app.pointer

import checks.Preconditions
import collection.NodeList
import display.AmountDisplay
import focus.FocusOptions
import focus.FocusRequests
import focus.FocusTarget
import geometry.DragEvent
import gestures.PagingFactory
import modifier.ModifierNode
import nodes.ColorSelector
import nodes.DelegatingNode
import pointer.PagingSource
import pointer.PointerEventPass
import pointer.PointerId
import pointer.PointerInputChange

/**
 * Waits for a down event; if the same pointer, still pressed, moves past the touch slop before the
 * long-press timeout, requests focus, invokes the click callback and consumes that pointer's further changes.
 */
internal suspend fun PagingSource.PointerInputCoroutine(clickNode: ClickNode) {
    val down = PagingFactory.awaitFirstDown(this, true, PointerEventPass.Initial)
    val type = down.type
    // Only down types 3 and 4 start the gesture; a down of any other type returns with no click.
    if (type != 3 && type != 4) return
    val position = down.position
    // position and layoutNode.size each pack two 32-bit halves, x or width in the high half and y
    // or height in the low half; the position halves are float bits and the size halves are
    // integers. A down at (10.5, 4.0) on a 100 by 40 node is in bounds, while y = -1.0 is not.
    val xBits = (position shr 32).toInt()
    val inBounds = Float.fromBits(xBits) >= 0.0f &&
            Float.fromBits(xBits) < (layoutNode.size shr 32).toInt() &&
            Float.fromBits((position and 0xffffffffL).toInt()) >= 0.0f &&
            Float.fromBits((position and 0xffffffffL).toInt()) < (layoutNode.size and 0xffffffffL).toInt()
    // Only a focusable click whose down fell outside the node listens on the Main pass; every
    // other case uses the Initial pass for all waits in the tracking loop.
    val pass = if (!clickNode.skipFocus && !inBounds) PointerEventPass.Main else PointerEventPass.Initial
    var event = awaitPointerEvent(pass)

    var change: PointerInputChange? = null
    // Each event is searched for the first change of the down's pointer that is still pressed and
    // unconsumed; finding none ends the loop with change null.
    while (true) {
        val changes = event.changes
        val count = changes.size
        var index = 0
        change = null
        while (index < count) {
            val candidate = changes[index]
            if (!candidate.isConsumed() && PointerId.isSame(candidate.id, down.id) && candidate.pressed) {
                change = candidate
                break
            }
            index++
        }

        if (change != null) {
            // Within the long-press timeout, and for an event whose type is not 2, movement
            // decides. With a 500 ms timeout and a slop of 8, a change 300 ms in at distance 5
            // waits for the next event, one at distance 20 keeps change and clicks, and one 600 ms
            // in clears change so no click follows. A distance exactly equal to the slop still
            // waits, because the test is strict.
            if (change.uptimeMillis - down.uptimeMillis < viewConfiguration().longPressTimeoutMillis() && event.type != 2) {
                if (!(DragEvent.distance(DragEvent.minus(change.position, down.position)) > viewConfiguration().touchSlop())) {
                    event = awaitPointerEvent(pass)
                    continue
                }
            } else {
                change = null
            }
        }
        break
    }
    // A lost pointer, a released press, a late change or a type 2 event all end here without a
    // click.
    if (change == null) return

    if (!clickNode.skipFocus) {
        // Find the first focus target among this node, its delegates and its children.
        var current: ModifierNode? = clickNode.node
        var stack: NodeList? = null
        while (true) {
            val options = FocusOptions.DEFAULT
            // Reached once the node and its delegates yield no focus target; the children are then
            // searched once, and the outer loop ends whatever they hold.
            if (current == null) {
                // The children walk requires an attached node and otherwise calls
                // Preconditions.throwIllegalState.
                if (!clickNode.node.isAttached) {
                    Preconditions.throwIllegalState("visitChildren called on an unattached node")
                }
                // branches is a stack of subtrees, seeded with root.child when it exists and
                // otherwise with whatever ColorSelector.addChildren adds for root.
                val branches = NodeList(arrayOfNulls<ModifierNode>(16))
                val root = clickNode.node
                val child = root.child
                if (child == null) {
                    ColorSelector.addChildren(branches, root)
                } else {
                    branches.add(child)
                }
                visit@ while (true) {
                    var last = branches.size
                    if (last == 0) {
                        break
                    }
                    last--
                    val branch = branches.removeAt(last) as ModifierNode
                    // A branch whose aggregateChildKindSet lacks the 0x400 bit is not walked
                    // itself; only its children are queued for later visits.
                    if ((branch.aggregateChildKindSet and 0x400) == 0) {
                        ColorSelector.addChildren(branches, branch)
                        continue
                    }
                    var node: ModifierNode? = branch
                    // Walks the branch's child chain to the first node carrying the 0x400 bit.
                    // Only that node is searched through its delegates, and if none is a focus
                    // target the walk moves to the next branch without expanding this one.
                    chain@ while (true) {
                        if (node == null) {
                            continue@visit
                        }
                        if ((node.kindSet and 0x400) != 0) {
                            var delegates: NodeList? = null
                            while (node != null) {
                                // A focus target that already has focus goes to
                                // AmountDisplay.handleFocused; any other gets requestFocus with 7
                                // and the default options, and either way the whole search stops.
                                if (node is FocusTarget) {
                                    if (node.focusState().hasFocus) {
                                        AmountDisplay.handleFocused(node)
                                        break@chain
                                    }
                                    FocusRequests.requestFocus(node, 7, options)
                                    break@chain
                                }
                                if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                                    var delegate: ModifierNode? = node.delegate
                                    var found = 0
                                    // With exactly one matching delegate, the loop re-examines
                                    // that delegate as node. At a second match, the held first
                                    // match and every later one go onto delegates and node is
                                    // cleared. For delegates A, B and C where only A and C match,
                                    // found ends at 2 and both A and C are queued.
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x400) != 0) {
                                            if (++found == 1) {
                                                node = delegate
                                            } else {
                                                if (delegates == null) {
                                                    delegates = NodeList(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (node != null) {
                                                    delegates.add(node)
                                                    node = null
                                                }
                                                delegates.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (found == 1) {
                                        continue
                                    }
                                }
                                // A node with no single matching delegate, or one that is not a
                                // DelegatingNode, is replaced by whatever ColorSelector.pop yields
                                // from the queued delegates.
                                node = ColorSelector.pop(delegates)
                            }
                            continue@visit
                        }
                        node = node.child
                    }
                    break
                }
                break
            }
            if (current is FocusTarget) {
                if (current.focusState().hasFocus) {
                    AmountDisplay.handleFocused(current)
                    break
                }
                FocusRequests.requestFocus(current, 7, options)
                break
            }
            // Same delegate handling as in the children walk, except that queued nodes go on
            // stack, which persists across iterations of the outer loop.
            if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                var delegate: ModifierNode? = current.delegate
                var found = 0
                while (delegate != null) {
                    if ((delegate.kindSet and 0x400) != 0) {
                        if (++found == 1) {
                            current = delegate
                        } else {
                            if (stack == null) {
                                stack = NodeList(arrayOfNulls<ModifierNode>(16))
                            }
                            if (current != null) {
                                stack.add(current)
                                current = null
                            }
                            stack.add(delegate)
                        }
                    }
                    delegate = delegate.child
                }
                if (found == 1) {
                    continue
                }
            }
            // current takes whatever ColorSelector.pop yields from stack; once that is null, the
            // next iteration switches to the children walk.
            current = ColorSelector.pop(stack)
        }
    }

    clickNode.onClick.invoke()
    change.consume()
    // From here every later event on the Initial pass is checked for the same pressed pointer and
    // that change is consumed; the coroutine returns at the first event without one, such as after
    // release.
    event = awaitPointerEvent(PointerEventPass.Initial)
    while (true) {
        val changes = event.changes
        val count = changes.size
        var index = 0
        var match: PointerInputChange? = null
        while (index < count) {
            val candidate = changes[index]
            if (!candidate.isConsumed() && PointerId.isSame(candidate.id, down.id) && candidate.pressed) {
                match = candidate
                break
            }
            index++
        }
        if (match == null) return
        match.consume()
        event = awaitPointerEvent(PointerEventPass.Initial)
    }
}
