/*
 * Advances a ViewPager2 one page per interval and wraps from the last page back to the first, but
 * only while its lifecycle owner is at least started. autoScroll launches this loop in the owner's
 * lifecycleScope, and repeatOnLifecycle cancels it on stop and restarts it on start.
 */
package com.renretia.unified.nets

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Wechselt nach jeder Wartezeit zur nächsten Seite und springt am Ende zur ersten zurück
suspend fun scrollIndefinitely(
    viewPager: ViewPager2,
    delayMillis: Long,
    tag: String
) {
    // The wait comes before the count check, so a pager with fewer than two items waits once and
    // then stays still until the next start.
    delay(delayMillis)
    val itemCount = viewPager.adapter?.itemCount ?: 0

    if (itemCount < 2) {
        return
    }

    val lastIndex = if (itemCount > 0) itemCount - 1 else 0
    // With 3 items, current 2 is the last index, so the next page is 0, while current 1 goes to 2.
    val nextIndex = if (viewPager.currentItem == lastIndex) 0 else viewPager.currentItem + 1

    viewPager.setCurrentItem(nextIndex, true)

    // The loop ends only on cancellation or when the item count drops below two.
    scrollIndefinitely(viewPager, delayMillis, tag)
}

fun autoScroll(
    viewPager: ViewPager2,
    viewLifecycleOwner: LifecycleOwner,
    tag: String,
    delayMillis: Long
) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Autoscroll pausieren, wenn App im Hintergrund
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            scrollIndefinitely(
                viewPager = viewPager,
                delayMillis = delayMillis,
                tag = tag
            )
        }

        // This line runs only after the STARTED loop above returns, and repeatOnLifecycle returns
        // only once the owner is destroyed.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        }

        // Wird erst registriert, nachdem beide repeatOnLifecycle-Aufrufe beendet sind
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Die Events werden beobachtet, aber nicht weiter verarbeitet
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                    }
                    else -> {
                    }
                }
            }
        })
    }
}

/**
 * Each call builds a new DebouncedClickListener from 700L and the given lambda.
 */
fun View.setDebouncedClickListener(listener: (View) -> Any?) {
    this.setOnClickListener(
        DebouncedClickListener(
            700L,
            listener
        )
    )
}
