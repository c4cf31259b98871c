/*
 * Fills a text-selection Menu from the list given by the classification supplier. Action entries
 * become plain items, classification entries become text-assist items, and separators start new
 * groups. Item ids and orders count up from 1 only for items actually added.
 */
package texttoolbar

import android.os.Build
import android.view.Menu
import android.view.View
import app.menu.ActionItem
import app.menu.ClassificationItem
import app.menu.ResultValue
import app.menu.SeparatorItem

internal class TextActionMenuPopulator(
    val callbacks: ContinuationHolder,
    val classificationSupplier: ToolbarSupplier,
    val positionSupplier: ToolbarSupplier,
    val anchorView: View
) {

    /**
     * Returns false and leaves the menu untouched when the supplier gives null; otherwise it
     * clears the menu, rebuilds it and returns true.
     */
    fun populateMenu(menu: Menu): Boolean {
        val data = classificationSupplier.invoke() as ResultValue?
        if (data == null) {
            return false
        }
        menu.clear()
        val components = data.components
        val size = components.size
        var itemId = 1
        // Example: [action A, separator, action B] gives A id 1 in group 1 and B id 2 in group 2.
        var groupId = 1
        for (index in 0 until size) {
            val component = components[index]
            val nextId: Int
            if (component is ActionItem) {
                nextId = itemId + 1
                val item = menu.add(groupId, itemId, itemId, component.label)
                // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so every ActionItem sits on the bar rather
                // than in overflow.
                item.setShowAsAction(2)
                item.setOnMenuItemClickListener(ActionClickListener(0, component, this))
            } else {
                if (component !is ClassificationItem) {
                    // a separator starts a new menu group
                    if (component is SeparatorItem) {
                        groupId++
                    }
                    // Entries that are neither action nor classification items, separators
                    // included, add no item and leave itemId unchanged.
                    continue
                }
                // Below API 28, classification entries are skipped without using up an id.
                if (Build.VERSION.SDK_INT < 28) {
                    continue
                }
                nextId = itemId + 1
                val context = anchorView.context
                val classification = component.classification
                val actionIndex = component.actionIndex
                // With a negative actionIndex, the item uses the classification's own label and
                // icon under the textAssist id.
                if (actionIndex < 0) {
                    val item = menu.add(android.R.id.textAssist, android.R.id.textAssist, itemId, classification.label)
                    item.setShowAsAction(2)
                    item.setIcon(classification.icon)
                    item.setOnMenuItemClickListener(ActionClickListener(1, context, classification))
                } else {
                    // the first action of a classification is the primary one
                    val isPrimary = actionIndex == 0
                    val action = classification.actions[actionIndex]
                    // Only the primary action gets the textAssist item id and always-shown
                    // placement; the rest get id 0 and show-as-action 0, SHOW_AS_ACTION_NEVER.
                    val item = menu.add(android.R.id.textAssist, if (isPrimary) android.R.id.textAssist else 0, itemId,
                        action.title)
                    item.setShowAsAction(if (isPrimary) 2 else 0)
                    if (isPrimary || action.shouldShowIcon()) {
                        item.setIcon(action.icon.loadDrawable(context))
                    }
                    item.setOnMenuItemClickListener(RemoteActionClickListener(action))
                }
            }
            itemId = nextId
        }
        return true
    }
}
