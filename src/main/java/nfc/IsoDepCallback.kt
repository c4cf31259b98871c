package nfc

import android.nfc.Tag

/** The activity that takes a tapped card (MainActivity; MultiTypeHolder hands it each new tap). */
interface IsoDepCallback {
    /** Wraps the tag's ISO-DEP connection for the card screens, or reports a card that is not supported. */
    fun handleNewCepasCard(tag: Tag)
}
