/*
 * Wraps controller.start() as a suspend block to launch in a coroutine scope.
 */
package app.text.render

import app.support2.PagerController
import kotlinx.coroutines.CoroutineScope

fun RunSuspendTask(controller: PagerController): suspend CoroutineScope.() -> Unit = {
    controller.start()
}
