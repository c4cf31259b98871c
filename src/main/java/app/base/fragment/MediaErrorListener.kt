package app.base.fragment

import android.media.MediaPlayer
import android.util.Log

class MediaErrorListener(
    private val beepPlayer: BeepPlayer
) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // A null or non-String tag throws here, before the player is released.
        val tag = beepPlayer.tag as String
        Log.w(tag, "Failed to beep $what, $extra")
        // Same teardown as on completion.
        try {
            mp.stop()
        } catch (e: IllegalStateException) {
            // stop is not valid in the error state; reset below still applies.
        }
        mp.reset()
        mp.release()
        return true // true if the method handled the error, false if it didn't. Returning false, or not having an OnErrorListener at all, will cause the OnCompletionListener to be called.
    }
}
