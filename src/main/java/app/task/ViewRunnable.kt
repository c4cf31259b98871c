package app.task

import android.text.TextUtils
import android.widget.TextView

/**
 * Runs once the view is laid out (OneShotPreDrawListener, as the announcement adapter adds it):
 * a text longer than [maxLines] lines is cut to that many, ending in an ellipsis.
 * [holder] is the row the text belongs to.
 */
class ViewRunnable(val target: TextView, val holder: Any?, val view: TextView, val maxLines: Int) : Runnable {
    override fun run() {
        if (view.lineCount <= maxLines) return
        view.maxLines = maxLines
        view.ellipsize = TextUtils.TruncateAt.END
    }
}
