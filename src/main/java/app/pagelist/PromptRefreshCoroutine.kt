/*
 * Coroutine body that calls back into SmartPromptFragment. With refreshPrompts true it requests
 * server prompts through checkAppUpdate, otherwise it shows stored local prompts through
 * loadPrompts.
 */
package app.pagelist

import com.renretia.unified.nets.utils.AppFlags
import kotlinx.coroutines.CoroutineScope

class PromptRefreshCoroutine(
    private val fragment: SmartPromptFragment,
    private val refreshPrompts: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tracked = AppFlags.logEnabled
        if (refreshPrompts) {
            fragment.checkAppUpdate()
        } else {
            fragment.loadPrompts()
        }
    }
}
