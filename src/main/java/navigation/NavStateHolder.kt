package navigation

import app.ui.BaseFragment2

/**
 * Holds the screen that a presenter navigates from (replaceFragment/addFragment go through
 * [fragment] and its parentFragmentManager). [kind] tells which screen set it.
 */
class NavStateHolder @JvmOverloads constructor(
    @JvmField var fragment: BaseFragment2?,
    @JvmField val kind: Int = 0
)
