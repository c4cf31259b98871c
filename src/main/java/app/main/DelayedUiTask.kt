/*
 * Runs one delayed UI step on MainActivity, chosen by kind. Kind 0 clears the back-press flag,
 * kinds 1 and 2 move the card-reader prompt through reading and done, and kinds 3 to 5 show an
 * alert or a toast. Any other kind (ReaderCheckCoroutine posts 6) opens a new screen fragment over
 * the container unless one is already on the back stack. Each branch reads the activity's state
 * when it runs, so a missing prompt, presenter, router or host makes that step do nothing.
 */
package app.main

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import base.BaseActivity
import com.renretia.unified.nets.R
import com.renretia.unified.nets.modules.main.view.MainActivity
import com.renretia.unified.nets.utils.AppFlags
import databinding.ReaderDialogBinding
import factory.ScreenFactory
import prompt.PromptHelper
import reader.ReaderUiTask
import screens.ScreenFragment

class DelayedUiTask(
    val activity: MainActivity,
    val kind: Int
) : Runnable {
    override fun run() {
        val activity = this.activity
        when (kind) {
            0 -> activity.backPressedOnce = false
            1 -> {
                val prompt = activity.readerPrompt
                if (prompt != null) {
                    val readerFragment = prompt.fragment
                    val flag = AppFlags.DEFAULT_FLAG
                    readerFragment.isReading = true
                    // Visibility 0 is View.VISIBLE, so the animation is stopped, the read count
                    // raised and ReaderUiTask kind 2 posted only while the scanning view is shown.
                    if (readerFragment.requireBinding().scanningView.visibility == 0) {
                        readerFragment.requireBinding().cardImage.clearAnimation()
                        readerFragment.readCount++
                        Handler(Looper.getMainLooper()).postDelayed(ReaderUiTask(readerFragment, 2), 0L - readerFragment.animationOffset)
                    }
                    readerFragment.resetCardViews()
                    val dialog = readerFragment.cardDialog
                    // The dialog's action button is disabled only while the card dialog is
                    // showing, and its binding is cast to ReaderDialogBinding.
                    if (dialog != null && dialog.isDialogShowing()) {
                        val dl = readerFragment.cardDialog
                        if (dl != null) {
                            (dl.binding!! as ReaderDialogBinding).actionButton.isEnabled = false
                        }
                    }
                    readerFragment.updateCardViews()
                    // The reading view is made visible (0), and ReaderUiTask kind 4 is queued to
                    // run after this task returns.
                    readerFragment.requireBinding().readingView.visibility = 0
                    val h = Handler(Looper.getMainLooper())
                    h.post(ReaderUiTask(readerFragment, 4))
                }
                val prompt2 = activity.readerPrompt
                if (prompt2 != null) {
                    PromptHelper.showMessage(prompt2, "Reading card\n(Do not remove)", 0L, 6)
                }
            }
            2 -> {
                val prompt3 = activity.readerPrompt
                if (prompt3 != null) {
                    val text = activity.getString(R.string.card_done)
                    PromptHelper.showMessage(prompt3, text, 1700L, 4)
                }
            }
            3 -> {
                val companionId = MainActivity.COMPANION_ID
                val message = activity.getString(R.string.card_removed)
                activity.showAlert(null, message, null)
            }
            4 -> {
                val companionId = MainActivity.COMPANION_ID
                // Toast duration 1 is Toast.LENGTH_LONG for the success message, and the error
                // toast below uses 0, LENGTH_SHORT.
                Toast.makeText(activity.applicationContext, R.string.mfa_request_success, 1).show()
            }
            5 -> {
                val companionId = MainActivity.COMPANION_ID
                Toast.makeText(activity.applicationContext, R.string.mfa_request_error, 0).show()
            }
            else -> {
                val presenter = activity.presenter
                if (presenter != null) {
                    val router = presenter.router
                    if (router != null) {
                        val host = router.activity
                        if (host != null) {
                            val fragmentManager = host.supportFragmentManager
                            // The new screen is built before the back-stack check, so it is
                            // discarded when a matching entry already exists.
                            val instance = ScreenFactory.newScreen(5, null, false)
                            val companionId = BaseActivity.COMPANION_ID
                            if (fragmentManager != null) {
                                val count = fragmentManager.backStackEntryCount
                                // Skip when the screen is already on the back stack
                                var index = 0
                                while (index < count) {
                                    // Entries are matched by the canonical class name, the same
                                    // name given to addToBackStack below, so after that
                                    // transaction commits, later runs return here.
                                    if (fragmentManager.getBackStackEntryAt(index).name == ScreenFragment::class.java.canonicalName) {
                                        return
                                    } else {
                                        index++
                                    }
                                }
                                val transaction = fragmentManager.beginTransaction()
                                // The four animations are enter, exit, pop-enter and pop-exit, in
                                // the order setCustomAnimations takes them.
                                transaction.setCustomAnimations(R.anim.ltr, R.anim.rtl, R.anim.ltr_reverse, R.anim.rtl_reverse)
                                transaction.add(R.id.flContainerExt, instance, null)
                                transaction.addToBackStack(ScreenFragment::class.java.canonicalName)
                                transaction.commit()
                            }
                        }
                    }
                }
            }
        }
    }
}
