package app.home3

import app.pagelist.SmartPromptFragment

/**
 * Waits for [cancelPendingWork], then asks the child SmartPromptFragment, if it is
 * attached, to check for an app update.
 */
suspend fun HomeFragment.checkChildPrompt() {
    // Nothing to check when no child fragment carries smartPromptTag.
    cancelPendingWork()
    val fragment = childFragmentManager.findFragmentByTag(smartPromptTag) ?: return
    (fragment as SmartPromptFragment).checkAppUpdate()
}
