package prepaidpresenter

import app.biometric4.SharedHelper
import app.prepaid.detail.PrepaidDetailFragment

/**
 * Presenter of the prepaid transaction receipt: the screen, and the holder whose callback gets the
 * exported statement (or its error) back.
 */
class PrepaidDetailPresenter {
    lateinit var view: PrepaidDetailFragment
    var exportDependencies: SharedHelper? = null
}
