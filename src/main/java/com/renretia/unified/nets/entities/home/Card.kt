package com.renretia.unified.nets.entities.home

import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.utils.AppPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class Card(
        var type:Int
){
    companion object {
        const val VCC = 2
        const val NFP = 1
        const val Prepaid = 3

        /**
         * The default order is Prepaid, VCC, NFP. With isClick true, NFP and VCC swap places.
         */
        fun getCardList(isClick:Boolean = false):List<Card>{
            return if (!isClick) arrayListOf(
                    Card(Prepaid),
                    Card(VCC),
                    Card(NFP)
            ) else
                arrayListOf(
                        Card(Prepaid),
                        Card(NFP),
                        Card(VCC)
                )
        }

        /**
         * Falls back to the isClick order when there is no session or no stored cards.
         */
        val storeCards: List<Card>
            get() {
                UserSessionManager.instance?.run {
                    return getPreferences().getStoreCards() ?: getCardList(true)
                }
                return getCardList(true)
            }
    }

}

/**
 * The saved order of the home cards (their types), kept as JSON under PREF_STORE_CARDS (written
 * with AppPreferences.saveList); null when no order is saved, so callers fall back to
 * Card.getCardList.
 */
fun AppPreferences.getStoreCards(): List<Card>? {
    val json = sharedPreferences.getString("com.obvotix.nets.reader.prefs.PREF_STORE_CARDS", null)
    if (json.isNullOrEmpty()) return null
    return Gson().fromJson<ArrayList<Card>>(json, object : TypeToken<ArrayList<Card>>() {}.type)
}
