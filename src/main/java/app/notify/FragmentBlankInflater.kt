/*
 * Supplies the binding factory that inflates an EmptyViewBinding for HomePrepaidFragment, the
 * blank prepaid home screen.
 */
package app.notify

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.EmptyViewBinding

// Singleton for blank fragment inflater
object FragmentBlankInflater {
    val INFLATER: (LayoutInflater, ViewGroup?, Boolean) -> EmptyViewBinding =
        { inflater, parent, attach -> EmptyViewBinding.inflate(inflater, parent, attach) }
}
