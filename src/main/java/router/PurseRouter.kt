package router

import com.renretia.unified.nets.modules.main.view.MainActivity

/**
 * Host side of the main purse presenter (purse.PurseNavigator): the MainActivity on which it opens
 * the purse detail and notification screens. MainActivity wires it as `CardReadHost`.
 */
class PurseRouter {
    @JvmField
    var activity: MainActivity? = null
}
