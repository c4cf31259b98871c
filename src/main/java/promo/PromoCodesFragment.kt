/*
 * Screen for entering a referral or promo code. It builds and wires a presenter at construction,
 * requests presentee info once the view exists, and routes clicks to applying a code, sharing text
 * or opening the terms page. Network calls go through ApiClient.instance and the presenter's
 * holder, so either being null turns those calls into no-ops.
 */
package promo

import app.core.TaggedAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import api.client.ApiClient
import api.client.PromoApi
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.nets.entities.promo.ReferralRequest
import app.binding.FragmentPromoCodesBinding
import prepaid.limits.MultiHandler
import app.ui.holder.TaggedHolder
import app.ui.screens.CallbackAdapter
import app.ui.screens.PromoCodesPresenter
import app.api.prepaid.PrepaidApiHolder
import app.purse.recharge.WatchedTextListener
import app.webview.MicrositeFragment

class PromoCodesFragment :
  BaseViewBindingFragment<FragmentPromoCodesBinding>(PromoCodesBindingInflater.INFLATER),
  View.OnClickListener {

  /**
   * Text offered by the share action; while it is null, share clicks do nothing.
   */
  var shareText: String? = null

  /**
   * Runs during construction, so the presenter's view, holder and callbacks are set before
   * onViewCreated uses them.
   */
  val presenter = PromoCodesPresenter().also { presenter ->
    presenter.view = this
    val holder = PrepaidApiHolder(18)
    presenter.holder = holder
    presenter.listener = CallbackAdapter(this, 6)
    holder.extraCallback = CallbackAdapter(presenter, 0)
    holder.refundService = TaggedAdapter(presenter, 29)
  }

  override fun getToolbar(): Toolbar? = binding.toolbar

  override fun getLayoutResId() = R.layout.fragment_promo_codes

  override fun getTitleResId(): Int? = R.string.referral_codes

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.promoCodeInput.addTextChangedListener(WatchedTextListener(this, 18))
    binding.applyButton.setOnClickListener(this)
    binding.shareButton.setOnClickListener(this)
    binding.termsLink.setOnClickListener(this)

    // Loading is shown before the request, and it is shown even if the holder or client is null
    // and no request is sent.
    presenter.view.showLoading()
    presenter.holder?.let { holder ->
      ApiClient.instance?.request((holder.service as PromoApi).getPresenteeInfo(), MultiHandler(holder, 27))
    }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.applyButton -> {
        val code = binding.promoCodeInput.text.toString()
        // An empty code sends nothing and shows no loading.
        if (!TextUtils.isEmpty(code)) {
          presenter.view.showLoading()
          presenter.holder?.let { holder ->
            ApiClient.instance?.request(
              (holder.service as PromoApi).applyPromo(ReferralRequest(code)),
              TaggedHolder(holder, 19)
            )
          }
        }
      }

      // Both ids lead to the same plain-text chooser.
      R.id.shareButton, R.id.textShare -> {
        shareText?.let {
          val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, it)
            type = "text/plain"
          }

          startActivity(Intent.createChooser(sendIntent, null))
        }
      }

      R.id.termsLink -> {
        // Navigation uses the listener's target fragment rather than this one directly. It
        // replaces container 2131296700 in that fragment's parent fragment manager with a
        // MicrositeFragment that gets the terms URL under ARG_URL. Nothing happens when listener
        // is null.
        presenter.listener?.let { listener ->
          val fragment = listener.target as PromoCodesFragment
          val parentFragmentManager = fragment.parentFragmentManager
          val bundle = androidx.core.os.bundleOf(ARG_URL to "https://www.cardpay.example/terms-and-conditions")
          val micrositeFragment = MicrositeFragment()
          micrositeFragment.arguments = bundle
          fragment.replaceFragment(parentFragmentManager, 2131296700, micrositeFragment)
        }
      }
    }
  }

  private companion object {
    const val ARG_URL = "args.ARG_URL"
  }
}
