package app.window

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker

/**
 * Follows the window layout of [activity] for as long as the caller's coroutine runs: [foldDetected]
 * is true while the window shows a fold or hinge (a foldable device), false otherwise.
 */
suspend fun trackWindowLayout(activity: Activity, foldDetected: MutableState<Boolean>) {
    WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity).collect { info ->
        foldDetected.value = info.displayFeatures.any { it is FoldingFeature }
    }
}
