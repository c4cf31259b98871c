package presenter

import app.api.prepaid.PrepaidApiHolder
import app.navigation2.FragmentNavigator
import scan2pay.input.Scan2PayInputFragment

/**
 * Presenter of the scan-to-pay amount screen: [view] (= [fragment], read by app.form.ResultCallback
 * kind 24), [model] (the API holder whose NpcCardApi loads the card info; its callback gets the
 * reply) and [router] (opens the confirm and top-up screens).
 */
class Scan2PayInputPresenter {
    var view: Scan2PayInputFragment? = null

    val fragment: Scan2PayInputFragment? get() = view

    var model: PrepaidApiHolder? = null

    var router: FragmentNavigator? = null

    /** The screen is gone: the holder drops its callbacks and nothing reaches the screen any more. */
    fun onDestroy() {
        model?.clearRefs()
        model = null
        router = null
        view = null
    }
}
