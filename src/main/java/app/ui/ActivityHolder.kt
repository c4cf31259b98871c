package app.ui

/**
 * Weakly scoped handle on a base activity that its screens and presenters go through
 * (WelcomeActivity keeps one in a lifecycle.holder.ClearableHolder, which drops it on destroy).
 * [flag] is kept as the caller gives it.
 */
class ActivityHolder(@JvmField val activity: BaseDialogActivity, @JvmField val flag: Boolean)
