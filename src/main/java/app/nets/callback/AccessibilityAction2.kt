package app.nets.callback

import actionfunctions.ActionFunction

// defines a custom action for an accessibility node.
class AccessibilityAction(
    // accessibility label for the action.
    @JvmField val label: String?,
    // action that is performed when the accessibility action is invoked
    @JvmField val action: ActionFunction?
) {
    /**
     * Two actions are equal only when both label and action are equal; either may be null on both
     * sides.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessibilityAction) return false

        if (label != other.label) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0. The 31 multiplier keeps this consistent with equals.
        var result = label?.hashCode() ?: 0
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AccessibilityAction(label=$label, action=$action)"
    }
}
