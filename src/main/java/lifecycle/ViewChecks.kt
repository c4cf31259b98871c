package lifecycle

import androidx.fragment.app.Fragment

/** Checks a presenter makes before it works on its screen. */
object ViewChecks {
    /** A screen is active while it is added to its activity and not detached from it. */
    @JvmStatic
    fun isActive(view: Fragment?): Boolean = view != null && view.isAdded && !view.isDetached

    /** [isActive] under the name the payment presenters use (FragmentUtils/StringConcat.isUsable). */
    @JvmStatic
    fun isUsable(view: Fragment?): Boolean = isActive(view)
}
