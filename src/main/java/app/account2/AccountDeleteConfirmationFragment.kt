/*
 * Shows the confirmation layout and wires its controls. The tail of the message text becomes a
 * link, the slide control reports activation back to this fragment, and each of the two buttons
 * gets its own SlideClickListener. setContentVisible shows or hides the divider and the content
 * layout together. The presenter field is built when the fragment object is constructed, before
 * any view exists, and assembles a ScopedComponents from a dispatcher, this fragment as service
 * and an API holder whose service targets DeleteAccountApi.
 */
package app.account2

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.Toolbar
import api.client.DeleteAccountApi
import api.client.HttpClients
import api.client.ServiceFactory
import app.api.uvmc.UvmcApiHolder
import app.purse.recharge.LinkSpan
import app.base.fragment.OnActiveListener
import dispatch.CallbackDispatcher
import app.di2.ScopedComponents
import app.presenter.PresenterCallback
import app.ui.BaseViewBindingFragment
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentAccDeleteConfirmationBinding

class AccountDeleteConfirmationFragment : BaseViewBindingFragment<FragmentAccDeleteConfirmationBinding>(
    AccountDeleteConfirmationBindingFactory
), OnActiveListener {
    override fun getLayoutResId(): Int {
      return R.layout.fragment_acc_delete_confirmation
    }

    override fun getToolbar(): Toolbar {
      return binding.toolbar
    }

    public override fun getTitleResId(): Int? {
      return 2131820588
    }



      public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        val messageText = binding.messageText
        val string = messageText.getText()
        if (string != null) {
          val spannableContent = SpannableString(string)
          val link = LinkSpan(this, 2)
          // The span covers only the last 30 characters; for a 100-character message that is
          // offsets 70 to 100, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
          // the span.
          spannableContent.setSpan(link, string.length - 30, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          messageText.setText(spannableContent)
        }
        // LinkMovementMethod is what routes taps in a TextView to clickable spans in its text; it
        // is set even when the text was null.
        messageText.setMovementMethod(LinkMovementMethod.getInstance())
        binding.slideButton.setOnActiveListener(this)
        // Both buttons share one listener class, and the second argument (0 or 1) is what differs
        // between them.
        binding.firstButton.setOnClickListener( SlideClickListener(this,0))
        binding.secondButton.setOnClickListener(SlideClickListener(this,1))
      }

      /** Shows or hides the confirm layer (MainActivity's back press closes it with false). */
      fun showConfirmDialog(visible: Boolean) = setContentVisible(visible)

      fun setContentVisible(visible: Boolean) {
        if (visible) {
          binding.divider.setVisibility(View.VISIBLE)
          binding.contentLayout.setVisibility(View.VISIBLE)
          return
        }
        // GONE rather than INVISIBLE, so the hidden views also give up their layout space.
        binding.divider.setVisibility(View.GONE)
        binding.contentLayout.setVisibility(View.GONE)

      }

      /**
       * The block is labelled components so that the nested apply can pass this ScopedComponents,
       * rather than the API holder, to PresenterCallback.
       */
      @JvmField val presenter = ScopedComponents().apply components@{
        binder = CallbackDispatcher(this@AccountDeleteConfirmationFragment, 18)
        service = this@AccountDeleteConfirmationFragment

        delegate = UvmcApiHolder(6, false).apply {
          val okHttpClient = HttpClients.httpClient
          val domainUrl = "https://auth.example/auth/realms/Consumer/restful/"
          // The service is created through the CIAM variant of the factory against a fixed base
          // URL.
          prepaidService = ServiceFactory.createServiceWithCiam(DeleteAccountApi::class.java, domainUrl)
          uvmcService = PresenterCallback(this@components, 12)
        }
      }

}
