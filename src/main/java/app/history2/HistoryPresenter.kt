package app.history2

import app.interactor.HistoryInteractor
import app.navigation2.FragmentNavigator
import com.renretia.unified.nets.entities.history.filter.FilterParam

/**
 * Presenter of the on-card history export screen: the screen, the export holder whose callback
 * takes the export outcome, the navigator that opens the filter screen, and the filter in force.
 */
class HistoryPresenter {
    var view: HistoryExportFragment? = null
    var interactor: HistoryInteractor? = null
    var router: FragmentNavigator? = null
    var filterParam: FilterParam? = null

    /** Drops the screen and the holder (and its callback) so nothing outlives the screen. */
    fun onDestroy() {
        interactor?.clearRefs()
        interactor = null
        router = null
        view = null
    }
}
