/*
 * Emits one Unit into this list item's trigger flow as a signal.
 */
package app.marketing

private suspend fun ListItem.emitContinuation() {
    trigger.flow.emit(Unit)
}
