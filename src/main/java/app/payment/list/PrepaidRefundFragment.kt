/*
 * Runs the prepaid-card refund screen. The constructor wires a Presenter with this fragment as its
 * view, and a PrepaidApiHolder that carries an NpcCardApi service and two reply callbacks. Once
 * the view exists, the fragment reads the card from its arguments and asks the API for the card's
 * credit-card refunds, keyed by its par. showPanels and hidePanels slide the card-list and
 * refund-methods panels over each other, and handleBack walks that order backwards. The fields
 * cards, cardAdapter and loadState are read by RefundActionHandler, which builds the refund panel
 * and submits the refund.
 */
package app.payment.list

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import api.client.ApiClient
import api.client.NpcCardApi
import api.client.ServiceFactory
import app.binding.ToolbarScreenBinding
import app.callbacks5.ResponseCallback
import lifecycle.ViewChecks as StringConcat
import app.refund.Presenter
import app.api.prepaid.PrepaidApiHolder as RequestHolder
import app.payment.list.PaymentTypeAdapter as Layouts
import app.ui.BaseViewBindingFragment
import app.ui.callbacks.CallbackDispatcher
import app.ui3.ResponseHandler
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.PrepaidSimpleRequest
import com.renretia.unified.nets.entities.prepaid.termination.CreditCardRefund
import prepaid5.PrepaidCardRouter

class PrepaidRefundFragment: BaseViewBindingFragment<ToolbarScreenBinding>(RefundMethodsBindingInflater) {

  /**
   * Set in init and nulled in onDestroy. Every use here and in RefundActionHandler goes through ?.
   * or a null check, so clicks after destruction do nothing.
   */
  var presenter: Presenter?
  var prepaidCardData: NPCHomeResponse? = null
  var containerId: Int = 0
  /**
   * RefundActionHandler builds the refund panel only when this is non-null and its state is 0.
   * Otherwise it opens the card details instead.
   */
  var loadState: Layouts? = null
  /**
   * RefundActionHandler rebuilds this from cards each time it builds the refund panel. Its
   * selectedPosition chooses the card that is shown and refunded.
   */
  var cardAdapter: CreditCardRefundAdapter? = null
  /**
   * If this is null when the refund panel is built, the fragment pops back.
   */
  var cards: ArrayList<CreditCardRefund>? = null

  init {
    val refundPresenter = Presenter()
    refundPresenter.view = this
    val requestHolder = RequestHolder(21, false)
    // The api slot that both the card-list request and the refund request read.
    requestHolder.api = ServiceFactory.createService(NpcCardApi::class.java, null, "https://prepaid.service.example/api/rest/")
    refundPresenter.interactor = requestHolder
    val presenterView = refundPresenter.view
    // The router gets the view only when StringConcat.isUsable accepts it; otherwise it gets null.
    refundPresenter.router = PrepaidCardRouter(if (StringConcat.isUsable(presenterView)) presenterView else null)
    // These two reply callbacks must be in place before onViewCreated sends the first request,
    // because the ResponseHandler used there reads them from the holder.
    requestHolder.onSuccess = ResponseCallback(refundPresenter, 9)
    requestHolder.onError = CallbackDispatcher(refundPresenter, 18)
    presenter = refundPresenter
  }

  override fun getLayoutResId(): Int {
    return 2131493040
  }

  override fun getTitleResId(): Int? {
    return 2131821680
  }

  override fun getToolbar(): Toolbar {
    return requireBinding().toolbar
  }

  /**
   * Dropping the presenter makes the later presenter?. calls no-ops.
   */
  override fun onDestroy() {
    super.onDestroy()
    presenter?.onDestroy()
    presenter = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // getInt returns 0 when the key is absent, and ?: covers missing arguments.
    containerId = arguments?.getInt("args.ARG_CONTAINER_ID") ?: 0
    prepaidCardData = arguments?.getParcelable<NPCHomeResponse>("prepaid.PREPAID_CARD_DATA")
    // Without card data, no request is made and the screen closes.
    if (prepaidCardData == null) { popBackStack(); return }
    val response = prepaidCardData
    if (response != null) {
      val refundPresenter = presenter
      if (refundPresenter != null) {
        val par: String = response.par
        // showDefaultError is called on the view before the request is issued.
        refundPresenter.view?.showDefaultError()
        val requestHolder = refundPresenter.interactor
        if (requestHolder != null) {
          // The call is null when the api slot is empty. In that case, and when ApiClient.instance
          // is null, no request is sent.
          val call = (requestHolder.api as NpcCardApi?)?.listCcRefunds(PrepaidSimpleRequest(par))
          if (call != null) {
            ApiClient.instance?.request(call, ResponseHandler(requestHolder, 8))
          }
        }
        return
      }
    }
    // Reached when the presenter is missing.
    popBackStack()
  }

  /**
   * Slides panelToShow in from the right and panelToHide out to the left. panelToShow is made
   * visible first so its animation can be seen. With a null panelToHide, only the incoming panel
   * moves.
   */
  fun showPanels(panelToShow: View, panelToHide: View?) {
    val showAnimation = AnimationUtils.loadAnimation(requireContext(), com.renretia.unified.R.anim.slide_in_right)
    val hideAnimation = AnimationUtils.loadAnimation(requireContext(), com.renretia.unified.R.anim.slide_out_left)
    hideAnimation.setAnimationListener(VisibilityAnimationListener(panelToHide, 0))
    panelToShow.visibility = View.VISIBLE
    panelToShow.startAnimation(showAnimation)
    panelToHide?.startAnimation(hideAnimation)
  }

  /**
   * Mirror of showPanels: slides panelToShow in from the left and panelToHide out to the right.
   * The listener is given mode 1 instead of 0, and a null panelToShow means only panelToHide
   * moves.
   */
  fun hidePanels(panelToShow: View?, panelToHide: View) {
    val showAnimation = AnimationUtils.loadAnimation(requireContext(), com.renretia.unified.R.anim.slide_in_left)
    val hideAnimation = AnimationUtils.loadAnimation(requireContext(), com.renretia.unified.R.anim.slide_out_right)
    hideAnimation.setAnimationListener(VisibilityAnimationListener(panelToHide, 1))
    panelToShow?.visibility = View.VISIBLE
    panelToShow?.startAnimation(showAnimation)
    panelToHide.startAnimation(hideAnimation)
  }

  /**
   * The card list is checked first: if it is visible, the screen closes. If only the refund panel
   * is visible, it slides back to the card list. Otherwise the back stack is popped immediately.
   */
  fun handleBack() {
    if ((requireBinding().cardListPanel.container as RelativeLayout).visibility == View.VISIBLE) {
      getParentFragmentManager().popBackStack()
    } else if ((requireBinding().refundMethodsPanel.container as RelativeLayout).visibility == View.VISIBLE) {
      hidePanels(
        requireBinding().cardListPanel.container as RelativeLayout,
        requireBinding().refundMethodsPanel.container as RelativeLayout
      )
    } else {
      getParentFragmentManager().popBackStackImmediate()
    }
  }
}


// The refund screen's API holder (PrepaidApiHolder kind 21) under the names this screen uses:
// the card API slot, the card-list reply handler (read by app.ui3.ResponseHandler kind 8 from
// refundService) and the refund reply handler (read by callbacks5.ResponseCallback kind 4 from
// paymentService).
internal var RequestHolder.api: Any?
    get() = service
    set(value) { service = value }
internal var RequestHolder.onSuccess: Any?
    get() = refundService
    set(value) { refundService = value }
internal var RequestHolder.onError: Any?
    get() = paymentService
    set(value) { paymentService = value }

// The screen's panels inside the shared ToolbarScreenBinding: the refund-method list with its
// confirmation (header, HeaderBinding variant 2) and the refundable card list (secondarySection,
// MultiRootBinding variant 3), which the list-loaded callback also reads as rightPanel.
class RefundMethodsPanel(val container: View, val nextButton: View, val confirmLayout: View, val detail: Any?, val recyclerView: View)
class RefundCardListPanel(val container: View, val button: View, val recyclerView: View)
/**
 * Each read builds a new wrapper around the header's views, so nothing is cached between calls.
 */
val ToolbarScreenBinding.refundMethodsPanel
  get() = RefundMethodsPanel(header.rootLayout, header.primaryText, header.container, header.accessory, header.secondaryView)
val ToolbarScreenBinding.cardListPanel
  get() = RefundCardListPanel(secondarySection.rootView, secondarySection.label, secondarySection.divider)
val ToolbarScreenBinding.rightPanel get() = cardListPanel
