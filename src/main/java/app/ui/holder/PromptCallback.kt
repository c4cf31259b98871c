package app.ui.holder

import app.api.prepaid.PrepaidApiHolder
import app.navigation2.FragmentNavigator
import app.pagelist.SmartPromptFragment

/**
 * Presenter of the smart prompt list (SmartPromptFragment): the screen, the API holder whose
 * NotificationApi lists and marks prompts (its callback / refundService get the replies) and the
 * navigator that opens what a prompt points to.
 */
class PromptCallback {
    var fragment: SmartPromptFragment? = null

    var apiHolder: PrepaidApiHolder? = null

    var viewHelper: FragmentNavigator? = null

    /** The screen is gone: the holder drops its callbacks and nothing reaches the screen. */
    fun onDestroy() {
        apiHolder?.clearRefs()
        apiHolder = null
        viewHelper = null
        fragment = null
    }
}
