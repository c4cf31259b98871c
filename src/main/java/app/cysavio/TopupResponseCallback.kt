/*
 * Handles the NETS Click top-up response (kind 0) and a help-sections response (other kinds). For
 * kind 0, code U9 in any case or 55 retries as a debit with the returned amount and cryptogram.
 * Code 00 continues with the purse, and any other code shows an invalid-response error and reloads
 * card state. Other kinds look up FAQ 150 in section 2 and open it as a help detail page, or fall
 * back to the container fragment. Kind 0 failures show the error with a TopupResultListener; other
 * failures return to the container.
 */
package app.cysavio

import androidx.core.os.bundleOf
import app.help.HelpDetailFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.help.HelpSection
import com.renretia.unified.nets.entities.help.HelpTopic
import com.renretia.unified.nets.entities.nfp.CysaVioNCResponse

class TopupResponseCallback(val presenter: CysaVioPresenter, val kind: Int) : ResponseCallback {

    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            0 -> {
                presenter.fragment?.dismissProgress()
                presenter.fragment?.showResponseError(response, TopupResultListener(presenter))
                // The card state built again ends Pay now's wait.
                presenter.fragment?.nfpViewModel?.load()
            }

            else -> {
                presenter.fragment?.dismissProgress()
                presenter.navigator?.showContainerFragment()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                val resp = result as CysaVioNCResponse?
                presenter.fragment?.dismissProgress()
                // A null response leaves the screen with progress dismissed and no message.
                resp?.let { r ->
                    if (r.responseCode.equals("U9", ignoreCase = true) || r.responseCode == "55") {
                        // The retry passes a non-empty code, so submitDebit needs a non-empty
                        // t5253 or it reports N001.
                        presenter.submitDebit(r.topUpAmt, r.responseCode, r.t5253)
                    } else if (r.responseCode == "00") {
                        presenter.fragment?.proceedWithPurse()
                    } else {
                        presenter.fragment?.showErrorDescription("Response is invalid(${r.responseCode})")
                        // The card state built again ends Pay now's wait.
                        presenter.fragment?.nfpViewModel?.load()
                    }
                }
            }

            else -> {
                presenter.fragment?.dismissProgress()
                val sections = result as ArrayList<HelpSection>?

                // Section id 2, FAQ id 150
                var targetTopic: HelpTopic? = null
                // find takes the first match, so a duplicate section or FAQ id after it is
                // ignored.
                sections?.let { list ->
                    val section = list.find { it.id == 2 }
                    section?.let { sec ->
                        val topic = sec.faqs.find { it.id == 150 }
                        topic?.let { targetTopic = it }
                    }
                }

                if (targetTopic == null) {
                    // A null result, a missing section or a missing FAQ all end up back at the
                    // container fragment.
                    presenter.navigator?.showContainerFragment()
                } else {
                    // targetTopic is a var captured by the lambda above, so it cannot be
                    // smart-cast; this local copy gives a non-null topic.
                    val topic = targetTopic ?: return
                    presenter.navigator?.let { nav ->
                        val fm = nav.fragment?.parentFragmentManager ?: return
                        val frag = HelpDetailFragment()
                        // The same container id goes into the arguments and to addFragment, so the
                        // detail page knows which container holds it.
                        frag.arguments = bundleOf(Pair("args.ARG_CONTAINER_ID", 2131296700), Pair("args.ARG_HELP_TOPIC", topic))
                        nav.fragment?.addFragment(fm, 2131296700, frag)
                    }
                }
            }
        }
    }
}
