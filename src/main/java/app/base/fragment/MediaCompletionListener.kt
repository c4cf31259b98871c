/*
 * Stops, resets and releases the player once playback completes.
 */
package app.base.fragment

import android.media.MediaPlayer

class MediaCompletionListener : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        mp.stop()
        mp.reset()
        mp.release()
    }
}
