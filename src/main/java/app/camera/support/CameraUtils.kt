/*
 * Rewraps a ConditionCheck outcome through a value transform, and starts ProcessActivity as a VIEW
 * action carrying a URL.
 */
package app.camera.support

import android.content.Context
import android.content.Intent
import com.renretia.unified.nets.modules.deeplink.ProcessActivity
import com.renretia.unified.nets.utils.ConditionCheck as Outcome
import com.renretia.unified.nets.utils.Failure
import com.renretia.unified.nets.utils.LoadEmpty
import com.renretia.unified.nets.utils.Success

/** Assorted helper utilities. */
abstract class CameraUtils {

    companion object {

        /**
         * Calls transform only for Success, keeping its check() result; Failure is rebuilt with
         * the same check() and throwable, and LoadEmpty is returned unchanged. Any other outcome
         * type throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun mapValue(outcome: Outcome, transform: (Any?) -> Any?): Outcome {
            return when (outcome) {
                is Success -> Success(transform(outcome.value), outcome.check())
                is Failure -> Failure(outcome.check(), outcome.throwable)
                is LoadEmpty -> LoadEmpty
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /** The name DialogActionRouter and AnnouncementClickHandler call it by. */
        @JvmStatic
        fun launchProcessActivity(context: Context, nextUrl: String) = openDeepLink(context, nextUrl)

        @JvmStatic
        fun openDeepLink(context: Context, nextUrl: String) {
            val intent = Intent(context, ProcessActivity::class.java)
            intent.action = "android.intent.action.VIEW"
            // The URL travels as a string extra under the key "URL_EXTRA", so the receiving
            // activity reads it by that key.
            intent.putExtra("URL_EXTRA", nextUrl)
            context.startActivity(intent)
        }
    }
}
