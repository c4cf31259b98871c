/*
 * Holds one click or insert action, chosen by kind, together with a position and a target object.
 * For kinds 0 and 1 the target is an adapter whose click state supplies the item list and the host
 * fragment. The url at position is opened when it starts with "http", otherwise a short toast is
 * shown, and a null url does nothing. Kind 2, made by the two-argument constructor, inserts the
 * target collection into the list passed to invoke.
 */
package home.announcement

import android.view.View
import android.widget.Toast
import app.announcement.AnnouncementFragment
import app.camera.support.CameraUtils
import app.click.ClickHandler
import app.home3.HomeFragment
import marketing.MarketingBannerAdapter as CardAdapter
import marketing.MarketingFragment
import com.renretia.unified.nets.entities.home.Announcement
import com.renretia.unified.nets.entities.home.Marketing

/**
 * Callback shared by several lists; [kind] selects what [invoke] does.
 */
class AnnouncementClickHandler : Function1<Any?, Any> {

    /**
     * Kind 0 handles announcement clicks, 1 marketing clicks, and 2 inserts a collection into a
     * list. Any other value does nothing (see AnnouncementClickHandlerUnusedKinds).
     */
    val kind: Int

    val position: Int
    val target: Any?

    constructor(target: Any?, position: Int, kind: Int) : super() {
        this.kind = kind
        this.target = target
        this.position = position
    }

    constructor(position: Int, target: Collection<*>) : super() {
        this.kind = 2
        this.position = position
        this.target = target
    }

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val itemView = value as View

                val adapter = target as AnnouncementAdapter
                val state: ClickHandler = adapter.state

                // position indexes state.items, so it must be within that list's range or the
                // lookup throws IndexOutOfBoundsException.
                val announcements = state.items as ArrayList<Announcement>
                val url = announcements[position].url
                if (url != null) {
                    if (url.startsWith("http")) {
                        val announcementFragment =
                            state.host as AnnouncementFragment
                        // The host must be nested in a HomeFragment, because the web page is
                        // opened through the parent fragment.
                        val homeFragment = announcementFragment.parentFragment as HomeFragment
                        homeFragment.openWebPage(url)
                    } else {
                        val announcementFragment =
                            state.host as AnnouncementFragment
                        Toast.makeText(
                            announcementFragment.requireContext(),
                            "Unsupported URL",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                return Unit
            }

            1 -> {

                val itemView = value as View

                val adapter = target as CardAdapter
                val state = adapter.state as ClickHandler

                val marketing = state.items as ArrayList<Marketing>
                val url = marketing[position].url

                if (url != null) {
                    if (url.startsWith("http")) {
                        val marketingFragment =
                            state.host as MarketingFragment
                        val context = marketingFragment.requireContext()
                        // Unlike kind 0, the link is launched from the marketing fragment's own
                        // context rather than through a parent fragment.
                        CameraUtils.launchProcessActivity(context, url)
                    } else {
                        val marketingFragment =
                            state.host as MarketingFragment
                        Toast.makeText(
                            marketingFragment.requireContext(),
                            "Unsupported URL",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                return Unit
            }

            2 -> {
                val list = value as MutableList<Announcement>
                val items = target as Collection<Announcement>
                // Returns the Boolean from addAll rather than Unit. position may range from 0 to
                // the list size, for example 0 prepends and size appends.
                return list.addAll(position, items)
            }

            else -> return Unit
        }
    }
}
