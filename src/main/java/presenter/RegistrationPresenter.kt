package presenter

import app.announcement.AnnouncementFragment
import app.api.uvmc.UvmcApiHolder

/**
 * Presenter of the announcement banners (AnnouncementFragment.announcementPresenter): the screen,
 * and the API holder (kind 3) whose prepaidService is the KillSwitchApi asked for
 * announcement/banner and whose uvmcService (MultiTaskHandler(this, 29)) shows the reply in the
 * screen's pager.
 */
internal class RegistrationPresenter {
    var fragment: AnnouncementFragment? = null
    var uvmcHolder: UvmcApiHolder? = null

    /** Drops the screen and releases the holder's services and callbacks. */
    fun onDestroy() {
        fragment = null
        uvmcHolder?.clearRefs()
        uvmcHolder = null
    }
}
