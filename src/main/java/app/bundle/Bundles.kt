package app.bundle

import android.os.Bundle
import androidx.core.os.bundleOf

/** Bundles of the card screens' dialogs. */
object Bundles {
    /** A bundle of two int values: ofInts("a", 1, "b", 2) holds a = 1 and b = 2. */
    @JvmStatic
    fun ofInts(key1: String, value1: Int, key2: String, value2: Int): Bundle = bundleOf(key1 to value1, key2 to value2)
}
