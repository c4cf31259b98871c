/*
 * Keeps a tree of nodes linked by child and sibling fields and walks it recursively for each
 * event. The query and insert methods pass the event on to one link, while removeAll visits both
 * links. updateEntry decides which node should be the current child, then tells the gained node,
 * the lost node or the sibling before storing the new child. t0 clears both links, and m records a
 * timestamp.
 */
package app.dragdrop

import T0.p_2
import kotlin.jvm.internal.Ref
import q1.y_2
import s1.I0_2
import s1.x_2

class TreeNode() : p_2(), I0_2, x_2 {
    var child: TreeNode? = null
    var sibling: TreeNode? = null
    var timestamp: Long = 0

    override fun j(): Any {
        return TreeNodeKey
    }

    override fun m(value: Long) {
        timestamp = value
    }

    override fun S(frame: y_2) {
    }

    override fun t0() {
        this.sibling = null
        this.child = null
    }

    /**
     * The child answers first, and the sibling is asked only when there is no child; with neither
     * link the result is false.
     */
    fun hasEntry(event: SwitchingDelegate): Boolean {
        val firstChild = child
        if (firstChild == null) {
            return sibling?.hasEntry(event) ?: false
        }
        return firstChild.hasEntry(event)
    }

    /**
     * Unlike hasEntry, the sibling is preferred over the child here; with neither link the call
     * does nothing.
     */
    fun insertHead(event: SwitchingDelegate) {
        val firstSibling = sibling
        if (firstSibling == null) {
            val firstChild = child
            if (firstChild != null) {
                firstChild.insertHead(event)
            }
        } else {
            firstSibling.insertHead(event)
        }
    }

    fun insertTail(event: SwitchingDelegate) {
        val firstSibling = sibling
        if (firstSibling == null) {
            child?.insertTail(event)
        } else {
            firstSibling.insertTail(event)
        }
    }

    fun updateEntry(event: SwitchingDelegate) {
        val originalChild = child

        // The current child is kept when q7.d_2.c accepts it with r5.b_2.x(event); otherwise a
        // traversal from this node fills result, and its element becomes the new child.
        val newChild: TreeNode? = if ((originalChild != null && q7.d_2.c(originalChild, r5.b_2.x(event)))) {
            originalChild
        } else {
            var selectedNode: I0_2? = null
            if (a.n) {
                // Filled in by the traversal over the descendants
                val result = Ref.ObjectRef<I0_2>()
                s1.f_2.A(this, S1.g_2(result, this, event, 1))
                selectedNode = result.element
            }
            selectedNode as TreeNode?
        }

        // A child has appeared, so it is entered and updated, and the sibling's subtree is
        // cleared.
        if (newChild != null && originalChild == null) {
            newChild.insertHead(event)
            newChild.updateEntry(event)
            sibling?.removeAll(event)

        } else if (newChild == null && originalChild != null) {
            // The child has gone, so the sibling takes over the event, and the old child's subtree
            // is cleared.
            sibling?.insertHead(event)
            sibling?.updateEntry(event)
            originalChild.removeAll(event)
        } else if (newChild != originalChild) {
            if (newChild != null) {
                newChild.insertHead(event)
                newChild.updateEntry(event)
            }
            if (originalChild != null) {
                originalChild.removeAll(event)
            }
        } else {
            if (newChild != null) {
                newChild.updateEntry(event)
            } else {
                sibling?.updateEntry(event)
            }
        }

        // This is assigned only after the branches above, so removeAll still reaches the old child
        // through originalChild.
        child = newChild
    }

    /**
     * Both links are visited, but only the child link is cleared; the sibling link stays in place.
     */
    fun removeAll(event: SwitchingDelegate) {
        sibling?.removeAll(event)
        child?.removeAll(event)

        child = null
    }
}
