package prepaidhost

import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse

/** A prepaid card as the card list (npc/cards) delivers it. */
fun npcCard(par: String = "PAR1", balance: Long = 1250, walletStatus: String = "ACTV", digitized: Boolean = false) =
    NPCHomeResponse(balance, "1111222233334444", 0, "1229", par, "ACTV", walletStatus, "#112233", "#445566", "Mine", false, digitized, true, "k***@mail.example", null, "DPTOKEN")
