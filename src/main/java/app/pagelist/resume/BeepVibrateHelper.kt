package app.pagelist.resume

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/**
 * The scanner's feedback on a detected code (ScanQRFragment.vibrationHelper): [prepare] plays a
 * short beep when [beepEnabled]; the caller then vibrates for 200 ms when [vibrateEnabled],
 * through the vibrator of [context].
 */
class BeepVibrateHelper(activity: Activity) {
    val context: Context = activity.applicationContext

    var beepEnabled = true

    var vibrateEnabled = false

    init {
        // The hardware volume keys then adjust the beep's stream while the scanner is shown.
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
    }

    /** Plays the beep (150 ms) when enabled; the tone generator is released once it has played. */
    fun prepare() {
        if (!beepEnabled) return
        val tone = try {
            ToneGenerator(AudioManager.STREAM_MUSIC, 100)
        } catch (e: RuntimeException) {
            // No audio output available: the scan goes on without a beep.
            return
        }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ tone.release() }, 200L)
    }
}
