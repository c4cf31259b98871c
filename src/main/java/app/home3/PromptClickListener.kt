/*
 * Handles a tap on a smart prompt card: it dismisses the prompt through the SmartPromptFragment
 * held by the CardAdapter, then may act on the prompt's eventId. The mode fixed at construction
 * picks what happens after dismissal. Mode 0 stops there, mode 1 routes the event to navigation or
 * refresh actions on the parent HomeFragment, and any other mode forwards certain events to the
 * fragment's promptCallback. Navigation goes through the HomeFragment's navState, whose
 * stateHolder is cast to FragmentNavigator, and that navigator's fragment adds new screens to a
 * fixed container. In both non-zero modes dismissal runs before any routing.
 */
package app.home3

import app.list.CardAdapter
import android.view.View
import app.biometric2.BiometricSettingsFragment
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.notification.SmartPrompt
import app.navigation2.FragmentNavigator as NavStateHolder
import app.notification.NotificationDetailFragment
import app.pagelist.SmartPromptFragment
import app.payment.fragments.PromoCodeFragment
import promo.PromoCodesFragment
import app.vehicle.ActiveVehiclesFoundFragment

/**
 * All three fields are assigned only in the constructor, so an instance always acts on the same
 * prompt with the same mode.
 */
class PromptClickListener : View.OnClickListener {
    /**
     * 0 only dismisses. 1 dismisses and then routes by eventId through HomeFragment. Any other
     * value dismisses, then triggers promptCallback for eventIds 90000, 40000 and 40001 or opens
     * the info screen for 20100.
     */
    val mode : Int
    val holder: CardAdapter
    val prompt: SmartPrompt
    constructor(holder: CardAdapter, prompt: SmartPrompt, mode : Int) {
        this.mode = mode
        this.holder = holder
        this.prompt = prompt
    }
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val promptValue = prompt
                // The nullable cast gives null when holder.fragment is null, which turns the tap
                // into a no-op. It throws ClassCastException if the fragment is set to a type
                // other than SmartPromptFragment.
                val homeFragment = holder.fragment as SmartPromptFragment?
                homeFragment?.dismissPrompt(promptValue)
            }
            1 -> {
                val promptValue = prompt
                val homeFragment = holder.fragment as SmartPromptFragment?
                homeFragment?.dismissPrompt(promptValue)
                // holder.fragment is read again after dismissal; if it is null now, routing is
                // skipped and only the dismissal has happened.
                val homeFragment2 = holder.fragment as SmartPromptFragment?
                if (homeFragment2 != null) {
                    // A null eventId fails every equality test below and reaches no action. For
                    // example, eventId 10001 makes the first condition false and lands in the
                    // final else, which calls showContentState.
                    val eventId: Int? = promptValue.eventId
                    // Routes the prompt's action to the home screen by its event id
                    when {
                        (eventId == null || eventId != 10000) && (eventId == null || eventId != 10001) -> {
                            // Each nested check excludes one more eventId, and the else paired
                            // with a check handles that id, so the handlers read from innermost to
                            // outermost. 10002 opens ActiveVehiclesFoundFragment through the
                            // navigator.
                            if (eventId == null || eventId != 10002) {
                                // 10100 adds NotificationDetailFragment; 10200 opens the default
                                // fragment.
                                if (eventId == null || eventId != 10100) {
                                    if (eventId == null || eventId != 10200) {
                                        // 20000, 20001 and 20100 share one branch that reloads
                                        // notifications in vccFragment.
                                        if ((eventId == null || eventId != 20000) && (eventId == null || eventId != 20001) && (eventId == null || eventId != 20100)) {
                                            // 20110, 20210 and 20211 each open the info fragment,
                                            // 20200 adds PromoCodeFragment and 20202 opens the
                                            // default fragment.
                                            if (eventId == null || eventId != 20110) {
                                                if (eventId == null || eventId != 20200) {
                                                    if (eventId == null || eventId != 20202) {
                                                        if (eventId == null || eventId != 20210) {
                                                            if (eventId == null || eventId != 20211) {
                                                                // 90000 calls dismissPrompt again on the same
                                                                // fragment; 90010 adds BiometricSettingsFragment and
                                                                // 90100 adds PromoCodesFragment.
                                                                if (eventId == null || eventId != 90000) {
                                                                    if (eventId == null || eventId != 90010) {
                                                                        if (eventId == null || eventId != 90100) {
                                                                            // 40001 is reached only after every other check
                                                                            // fails. It writes false to the register
                                                                            // do-not-remind preference, and nothing happens if
                                                                            // UserSessionManager.instance is null. Any other id,
                                                                            // or null, does nothing here.
                                                                            if (eventId != null && eventId == 40001) {
                                                                                val sessionManager = UserSessionManager.instance
                                                                                if (sessionManager != null) {
                                                                                    (sessionManager.getPreferences().prefs).edit().putBoolean("com.obvotix.nets.reader.prefs.PREF_REGISTER_SHOW_DO_NOT_REMIND", false).apply()
                                                                                }
                                                                            }
                                                                        } else {
                                                                            ((homeFragment2.parentFragment as HomeFragment).navState?.stateHolder as NavStateHolder?)?.fragment?.let {
                                                                                // Every parentFragment cast is non-null, so routing
                                                                                // throws if the SmartPromptFragment's parent is
                                                                                // absent or is not a HomeFragment. A null navState,
                                                                                // stateHolder or navigator fragment instead skips
                                                                                // navigation silently. The navigator fragment adds
                                                                                // the screen with its own parentFragmentManager and
                                                                                // a fixed container id.
                                                                                it.addFragment(it.parentFragmentManager, 2131296700, PromoCodesFragment())
                                                                            }
                                                                        }
                                                                    } else {
                                                                        ((homeFragment2.parentFragment as HomeFragment).navState?.stateHolder as NavStateHolder?)?.fragment?.let {
                                                                            it.addFragment(it.parentFragmentManager, 2131296700, BiometricSettingsFragment())
                                                                        }
                                                                    }
                                                                } else {
                                                                    homeFragment2.dismissPrompt(promptValue)
                                                                }
                                                            } else {
                                                                (homeFragment2.parentFragment as HomeFragment).openInfoFragment()
                                                            }
                                                        } else {
                                                            (homeFragment2.parentFragment as HomeFragment).openInfoFragment()
                                                        }
                                                    } else {
                                                        (homeFragment2.parentFragment as HomeFragment).openDefaultFragment()
                                                    }
                                                } else {
                                                    ((homeFragment2.parentFragment as HomeFragment).navState?.stateHolder as NavStateHolder?)?.fragment?.let {
                                                        it.addFragment(it.parentFragmentManager, 2131296700, PromoCodeFragment())
                                                    }
                                                }
                                            } else {
                                                (homeFragment2.parentFragment as HomeFragment).openInfoFragment()
                                            }
                                        } else {
                                            (homeFragment2.parentFragment as HomeFragment).vccFragment.reloadNotifications()
                                        }
                                    } else {
                                        (homeFragment2.parentFragment as HomeFragment).openDefaultFragment()
                                    }
                                } else {
                                    ((homeFragment2.parentFragment as HomeFragment).navState?.stateHolder as NavStateHolder?)?.fragment?.let {
                                        it.addFragment(it.parentFragmentManager, 2131296700, NotificationDetailFragment())
                                    }
                                }
                            } else {
                                ((homeFragment2.parentFragment as HomeFragment).navState?.stateHolder as NavStateHolder?)?.fragment?.let {
                                    ActiveVehiclesFoundFragment.open(it)
                                }
                            }
                        }
                        else -> {
                            (homeFragment2.parentFragment as HomeFragment).vccFragment.showContentState()
                        }
                    }
                }
            }
            else -> {
                // Modes other than 0 and 1, such as 2, also dismiss first, then only notify
                // promptCallback or open the info screen.
                val promptValue = prompt
                val homeFragment = holder.fragment as SmartPromptFragment?
                homeFragment?.dismissPrompt(promptValue)
                val homeFragment2 = holder.fragment as SmartPromptFragment?
                if (homeFragment2 != null) {
                    val eventId: Int? = promptValue.eventId
                    when {
                        // 20100 opens the info fragment. Otherwise 90000, 40000 and 40001 each
                        // call promptCallback.onAction(), which is skipped if the callback is
                        // null, and every other id or a null id does nothing.
                        eventId == null || eventId != 20100 -> {
                            if (eventId == null || eventId != 90000) {
                                if (eventId == null || eventId != 40000) {
                                    if (eventId != null && eventId == 40001) {
                                        homeFragment2.promptCallback?.onAction()
                                    }
                                } else {
                                    homeFragment2.promptCallback?.onAction()
                                }
                            } else {
                                homeFragment2.promptCallback?.onAction()
                            }
                        }
                        else -> {
                            (homeFragment2.parentFragment as HomeFragment).openInfoFragment()
                        }
                    }
                }
            }
        }
    }
}
