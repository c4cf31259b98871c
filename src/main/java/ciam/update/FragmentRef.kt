package ciam.update

/**
 * Reference to the screen a web client reports to ([target]; kind 14 = UpdateProfileFragment), as the
 * profile-update page's client reads it.
 */
class FragmentRef(@JvmField val target: Any?, @JvmField val kind: Int)
