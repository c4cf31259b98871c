/*
 * Builds one of two FAQ entries, each with a label from a string resource, keyed by NPC_TERMINATE
 * or VCC_TERMINATE; any other type yields null.
 */
package com.renretia.unified.nets.entities.ciam

import android.content.Context
import com.renretia.unified.nets.R

data class NorvoNoFAQ(
    val label: String,
    val id:Int,
    val helpSectionId:Int,
    val helpTopicId:Int,
) {
    companion object {
        const val NPC_TERMINATE = 1
        const val VCC_TERMINATE = 2

        /**
         * Returns a nullable result; in each non-null case id equals type, e.g. type 2 gives
         * section 2, topic 155.
         */
        fun generateData(ctx: Context, type: Int) = when (type) {
            NPC_TERMINATE -> NorvoNoFAQ(
                label = ctx.getString(R.string.delete_required_npc_text),
                id = NPC_TERMINATE,
                helpSectionId = 1,
                helpTopicId = 1
            )
            VCC_TERMINATE -> NorvoNoFAQ(
                label = ctx.getString(R.string.delete_required_vcc_text),
                id = VCC_TERMINATE,
                helpSectionId = 2,
                helpTopicId = 155
            )
            else -> null
        }
    }
}
