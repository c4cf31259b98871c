/*
 * Routes network callbacks to behaviour chosen by the integer type fixed at construction, casting
 * the stored element to whatever that behaviour expects. For type 25, raw successes and throwable
 * failures go to the element's card service, through the dispatcher or the interactor's failure
 * handler. For any type, onSuccess treats the result as an announcement list and fills the
 * presenter's fragment. The element must come from the two-argument constructor before any
 * callback that casts it.
 */
package app.loader

import app.cardscan.RegistryHandler as CardListAdapter
import app.ui.ResponseCallback as RequestListener
import com.google.android.material.tabs.TabLayoutMediator
import app.api.PrepaidServiceHolder as ApiInteractor
import home.announcement.AnnouncementAdapter
import presenter.RegistrationPresenter as BannerPresenter
import app.ui.ResponseCallback
import android.view.View
import com.renretia.unified.nets.entities.BaseResponse
import api.client.RawResponseCallback
import app.biometric4.SharedHelper as ResponseDispatcher
import app.binding.AnnouncementBinding
import retrofit2.Response
import app.click.ClickHandler
import com.renretia.unified.nets.entities.home.Announcement

open class MultiTaskHandler : RawResponseCallback, ResponseCallback {

	// Selects which of the callback behaviours below this instance carries.
	val type: Int

	/**
	 * Holds the element each behaviour casts; it stays null with the one-argument constructor, and
	 * casting null to a non-null type throws.
	 */
	var DiagnosticsLogger : Any? = null

	/** The element under the name its router users read (VccSignInClickListener: the sign-in screen). */
	val host: Any? get() = DiagnosticsLogger

	constructor(type: Int) {
		this.type = type
	}

	constructor(element: Any?, type: Int) {
		this.type = type
		DiagnosticsLogger = element
	}

    override fun onFailure3(response: BaseResponse<*>) {
        when (type) {
            else -> {
            }
        }
    }

    override fun onSuccess2(response: Response<*>) {
        when (type) {
            // Only type 25 forwards the raw Response, with the interactor's card service as the
            // listener; other types ignore raw successes.
            25 -> ResponseDispatcher.dispatchResult(response, (DiagnosticsLogger as ApiInteractor).cardService as RequestListener)
        }
    }

    override fun onSuccess(o: Any?) {
        when (type) {
            else -> {
                val mainBanner = o as ArrayList<*>?
                val viewRef = (DiagnosticsLogger as BannerPresenter).fragment
                if (viewRef != null) {
                    // A destroyed view skips all binding work, and a null list leaves visibility
                    // unchanged; only an empty non-null list hides the layout.
                    if (!viewRef.viewDestroyed && mainBanner != null) {
                        if (mainBanner.isNotEmpty()) {
                            (viewRef.requireBinding() as AnnouncementBinding).rootLayout.setVisibility(View.VISIBLE)
                            val clickListener = ClickHandler(14, mainBanner, viewRef)
                            // The adapter is stored on the fragment before the pager reads it
                            // back; the unchecked cast assumes every element is an Announcement.
                            viewRef.adapter = AnnouncementAdapter(mainBanner as ArrayList<Announcement>, clickListener)
                            (viewRef.requireBinding() as AnnouncementBinding).viewPager.setAdapter(viewRef.adapter)
                            val tabLayout = (viewRef.requireBinding() as AnnouncementBinding).tabLayout
                            val viewPager = (viewRef.requireBinding() as AnnouncementBinding).viewPager
                            val transformer = CardListAdapter(26)
                            // Links tab indicators to pager pages, using CardListAdapter(26) as
                            // the tab configuration strategy.
                            TabLayoutMediator(tabLayout, viewPager, transformer).attach()
                        } else {
                            (viewRef.requireBinding() as AnnouncementBinding).rootLayout.setVisibility(View.GONE)
                        }
                    }
                }
            }
        }
    }

    override fun onFailure2(t: Throwable) {
        when (type) {
            25 -> {
                val interactor = DiagnosticsLogger as ApiInteractor
                // The failure handler gets the same card service that success dispatch uses, so
                // both outcomes reach one listener.
                interactor.handleFailure(t, interactor.cardService as RequestListener)
            }
        }
    }

}
