/*
 * Holds a prompt record that Gson can fill from JSON or that the app builds locally through the
 * constructor. Equality and hashing depend only on id, so prompts that share an id count as the
 * same entry in sets and maps, whatever their other fields hold; two prompts with null ids are
 * also equal. The companion holds integer constants and a factory that builds a local register
 * reminder.
 */
package com.renretia.unified.nets.entities.notification

import com.google.gson.annotations.SerializedName
import android.content.Context
import com.renretia.unified.nets.R

class SmartPrompt {

    var isLocalPrompt: Boolean = false

    @SerializedName("content")
    var content: String? = null

    @SerializedName("createAt")
    var createAt: Long? = null

    /**
     * The JSON key event maps to the property eventId.
     */
    @SerializedName("event")
    var eventId: Int? = null

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("params")
    var params: String? = null

    @SerializedName("promptExpiry")
    var promptExpiry: Long? = null

    @SerializedName("seenAt")
    var seenAt: Long? = null

    @SerializedName("sourceSystem")
    var sourceSystem: String? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("userId")
    var userId: String? = null

    /**
     * Sets only the given fields, so params, promptExpiry, seenAt, status, type, sourceSystem and
     * userId stay null.
     */
    constructor(id: Long, title: String, content: String, eventId: Int, createAt: Long, isLocalPrompt: Boolean) {
        this.id = id
        this.title = title
        this.content = content
        this.eventId = eventId
        this.createAt = createAt
        this.isLocalPrompt = isLocalPrompt
    }

    override fun equals(other: Any?): Boolean {
        return if (other is SmartPrompt) {
            other.id == id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which keeps hashCode consistent with equals.
        return this.id?.hashCode() ?: 0
    }

    companion object {
        const val ACTIVATE_ON_MY_PHONE_NOW = 10200
        const val APPLY_AGAIN = 20202
        const val ENABLE_BIOMETRIC_NOW = 90010
        const val GET_STARTED_NOW = 10000
        const val LEARN_MORE = 10002
        const val LIMIT_RECORDS = 100
        const val PAY_OUTSTANDING_BALANCE = 20110
        const val REGISTER_ATU_FOR_MY_NFP_CARD_NOW = 20200
        const val REGISTER_DO_NOT_REMIND_LOCAL = 40001
        /**
         * Every prompt built by createRegisterPrompt gets this id, so any two of them are equal
         * under equals.
         */
        const val REGISTER_ID: Long = 1
        const val REGISTER_LOCAL = 40000
        const val REGISTER_NOW_DO_NOT_REMIND = 90000
        const val REINSTATE_NOW = 10100
        const val RESUME_VCC_REGISTRATION = 10001
        const val SHARE_PROMO_CODE = 90100
        const val TOP_UP_MY_NFP_CARD_NOW = 20210
        const val TOP_UP_NOW = 20211
        const val UPDATE_NOW = 20000
        const val UPDATE_NOW_AND_TOP_UP_NOW = 20100
        const val UPDATE_PAYMENT_METHOD_NOW = 20001
        /**
         * Takes the title and description from string resources and marks the prompt as local.
         * When doNotRemind is true, eventId is REGISTER_DO_NOT_REMIND_LOCAL (40001); otherwise it
         * is REGISTER_LOCAL (40000). createAt is the current time in milliseconds.
         */
        fun createRegisterPrompt(ctx: Context, doNotRemind: Boolean): SmartPrompt {
            return SmartPrompt(
                REGISTER_ID,
                ctx.getString(R.string.prompt_title_vcc_reminder),
                ctx.getString(R.string.prompt_desc_vcc_reminder),
                if (doNotRemind) {
                    REGISTER_DO_NOT_REMIND_LOCAL
                } else {
                    REGISTER_LOCAL
                },
                System.currentTimeMillis(),
                true
            )
        }
    }
}
