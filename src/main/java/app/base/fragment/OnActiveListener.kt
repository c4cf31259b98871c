package app.base.fragment

/**
 * Owner of a SlideButton (com.renretia.unified.nets.customview.SlideButton), told through the
 * button's listener once the slide is done; AccountDeleteConfirmationFragment is the one owner.
 */
interface OnActiveListener
