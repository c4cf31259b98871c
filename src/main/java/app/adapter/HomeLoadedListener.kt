package app.adapter

import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

/**
 * Told which prepaid card the user picked in the card list sheet (PrepaidCardFragment.navigator);
 * null when the sheet closes without a pick.
 */
interface HomeLoadedListener {
    fun onHomeLoaded(home: NPCHomeResponse?)
}
