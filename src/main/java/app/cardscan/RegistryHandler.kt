package app.cardscan

import com.google.android.gms.tasks.OnFailureListener
import com.renretia.unified.nets.utils.DiagnosticsLogger

/**
 * Shared listener whose behaviour is selected by [kind].
 */
class RegistryHandler(val kind: Int) : OnFailureListener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Kind 26: the tab dots of the tutorial / learn-more / alle-rel pagers. The dots are drawn by
     * the tab layout's own background selector, so a tab needs no text or icon.
     */
    override fun onConfigureTab(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
    }

    override fun onFailure(t: Exception) {
        val enabled = DiagnosticsLogger.enabled
    }
}
