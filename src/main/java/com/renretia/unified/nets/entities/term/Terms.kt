/*
 * Builds fixed two-entry lists of terms links, each entry pairing an integer type code with a link
 * and a label read from string resources through the given Context. The companion holds the type
 * codes and three builders. Each list starts with the terms-and-conditions entry, and the builders
 * differ only in the type code of the second entry.
 */
package com.renretia.unified.nets.entities.term

import android.content.Context
import com.renretia.unified.nets.R
import java.util.ArrayList

data class Terms(
    val type: Int,
    val url: String,
    val termsName: String
) {
    /**
     * Codes for the type field; NETS_TERMS_OF_USE appears only in initAppTerms and
     * NETS_SECURITY_POLICY only in initCreditCardTerms.
     */
    companion object {
        const val TERMS_AND_CONDITION = 1
        const val NETS_TERMS_OF_USE = 2
        const val NETS_DATA_PROTECTION_POLICY = 3
        const val NETS_SECURITY_POLICY = 4

        /**
         * Returns a new ArrayList on each call, so a caller may modify its copy without affecting
         * later results.
         */
        fun initTerms(ctx: Context): ArrayList<Terms> {

            val terms: ArrayList<Terms> = ArrayList()
            terms.add(
                Terms(
                    TERMS_AND_CONDITION,
                    "https://www.provider.example/terms-and-conditions",
                    ctx.getString(R.string.termsAndCondition)
                )
            )
            terms.add(
                Terms(
                    NETS_DATA_PROTECTION_POLICY,
                    "https://www.provider.example/policies/overview",
                    ctx.getString(R.string.dataProtectionPolicy)
                )
            )
            return terms
        }

        fun initAppTerms(ctx: Context): ArrayList<Terms> {

            val terms: ArrayList<Terms> = ArrayList()
            terms.add(
                Terms(
                    TERMS_AND_CONDITION,
                    "https://www.provider.example/terms-and-conditions",
                    ctx.getString(R.string.termsAndCondition)
                )
            )
            // Same link and label as the second entry of initTerms, tagged with NETS_TERMS_OF_USE
            // instead.
            terms.add(
                Terms(
                    NETS_TERMS_OF_USE,
                    "https://www.provider.example/policies/overview",
                    ctx.getString(R.string.dataProtectionPolicy)
                )
            )
            return terms
        }

        fun initCreditCardTerms(ctx: Context): ArrayList<Terms> {

            val terms: ArrayList<Terms> = ArrayList()
            terms.add(
                Terms(
                    TERMS_AND_CONDITION,
                    "https://www.provider.example/terms-and-conditions",
                    ctx.getString(R.string.termsAndCondition)
                )
            )
            // Differs from initTerms only by the NETS_SECURITY_POLICY type code.
            terms.add(
                Terms(
                    NETS_SECURITY_POLICY,
                    "https://www.provider.example/policies/overview",
                    ctx.getString(R.string.dataProtectionPolicy)
                )
            )
            return terms
        }
    }
}
