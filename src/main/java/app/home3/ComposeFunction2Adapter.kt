/*
 * Dispatches on kind to act as a fragment-result listener or as a composable lambda. Kind 0 takes
 * a request key and a result Bundle, and posts ResumeRunnable on the main looper after 400 ms when
 * the bundle asks to go back to refund and also carries prepaid card data. Kinds 1 through 4 draw
 * the loading, bottom or top components from ComposeComponents. Any other kind draws nothing and
 * only lets the composer skip its group.
 */
package app.home3

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.payments.cards.ComposeComponents
import app.util.ResumeRunnable
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

class ComposeFunction2Adapter(val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The first argument is ignored; only kind is kept.
     */
    constructor(constructorId: Int, kind: Int) : this(kind)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val requestKey = p1 as String
                val args = p2 as Bundle
                if (args.getBoolean("BACK_TO_REFUND_KEY") && args.getParcelable<NPCHomeResponse>("prepaid.PREPAID_CARD_DATA") != null) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(ResumeRunnable(2), 400L)
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val realComposer = composer as ComposerImpl
                // Skips only when the low two bits of changed equal 2 and the composer reports
                // skipping; otherwise the loading indicator is drawn.
                if (((changed and 3) != 2 || !realComposer.skipping)) {
                    ComposeComponents.loadingIndicator(realComposer, 0)
                } else {
                    realComposer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                p2 as Int
                // Kinds 2 to 4 ignore the incoming flags and always pass updateChangedFlags(1) to
                // the component.
                ComposeComponents.loadingIndicator(composer, androidx.compose.runtime.updateChangedFlags(1))
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                p2 as Int
                ComposeComponents.bottomBox(composer, androidx.compose.runtime.updateChangedFlags(1))
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                p2 as Int
                ComposeComponents.topBox(composer, androidx.compose.runtime.updateChangedFlags(1))
                return Unit
            }
        }
        val composer = p1 as Composer
        val changed = p2 as Int
        val realComposer = composer as ComposerImpl
        // Other kinds emit nothing and call skipToGroupEnd only in the same skip case as kind 1.
        if (!((changed and 3) != 2 || !realComposer.skipping)) {
            realComposer.skipToGroupEnd()
        }
        return Unit
    }
}
