/*
 * Acts as two different callbacks, chosen by kind. Kind 0 receives a fragment result, a request
 * key and a Bundle, after 3DS verification; every other kind receives a Composer and changed flags
 * and draws the screen content. On a kind 0 success the fragment either resets its card form state
 * in place or dismisses progress and replaces itself with PurseComposeFragment. A failure shows a
 * transaction failed dialog.
 */
package actions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.compat.CompatHelper
import app.dialogs.showErrorDialog
import app.layout.AdaptiveLayout
import app.layout.ComposableBlock
import app.ui.BaseFragment
import app.ui.util.CommonUtils
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData
import purse2.PurseComposeFragment

/**
 * Compiled form (Composer driven by hand) of actions.ResultCallback, kept as found; ResultCallback.kt
 * holds the source form. Kind 0 handles the "3DS_VERIFICATION_REQUEST" result bundle. Every other kind supplies the
 * screen content.
 */
class ResultCallbackCompiled(
    val fragment: PurseTopUpFragment,
    val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(_p1: Any?, _p2: Any?): Unit {
        when (kind) {
            0 -> {
                val p1 = _p1 as String
                val result = _p2 as Bundle
                // On API 33 and above the parcelable is read through CompatHelper; below it the
                // untyped getParcelable reads "KEY_3DS_RESULT". A missing entry yields null.
                val data = (if (Build.VERSION.SDK_INT >= 33) {
                    CompatHelper.readParcelable(result) as Parcelable?
                } else {
                    result.getParcelable<Parcelable>("KEY_3DS_RESULT")
                }) as Prepaid3DSCallbackData?
                val resetInputs = result.getBoolean("KEY_ATU_RESET_INPUTS")
                // Success means errorCode equals 0, "" or null, so a bundle with no callback data
                // also counts as success; a String "0" does not equal the Int 0 and goes to the
                // error dialog.
                if (listOf<Any?>(0, "", null).contains(data?.errorCode)) {
                    // getBoolean returns false when "KEY_ATU_RESET_INPUTS" is absent, so such
                    // results take the navigation branch.
                    if(resetInputs){

                        //Reset UI
                        fragment.cvvLengthState.intValue = 0
                        fragment.cardNumberState.value = CommonUtils.clearText(fragment.cardNumberState.value)
                        fragment.cardNameState.value = CommonUtils.clearText(fragment.cardNameState.value)
                        fragment.cardExpiryState.value = CommonUtils.clearText(fragment.cardExpiryState.value)
                        // Payer info is cleared from getPayerInfo() rather than from the state's
                        // current value.
                        fragment.payerInfoState.value = CommonUtils.clearText(fragment.getPayerInfo())
                        fragment.iconState.intValue  = R.drawable.icon_secure
                        fragment.submittingState.value = false

                        //Clear errors
                        fragment.cardNumberError.value = null
                        fragment.cardNameError.value = null
                        fragment.expiryError.value = null
                    }else{
                        fragment.dismissProgress()
                        // Without a presenter or fragmentHolder, progress is still dismissed but
                        // no navigation happens.
                        val holder = fragment.presenter?.fragmentHolder
                        if (holder != null) {
                            val parent = holder.target as PurseTopUpFragment
                            BaseFragment.replaceFragmentDefault(
                                parent,
                                parent.parentFragmentManager,
                                R.id.contentFrame,
                                PurseComposeFragment(), false, 24
                            )
                        }
                    }

                } else {
                    // A null errorMessage shows as an empty message.
                    fragment.showErrorDialog( fragment.getString(R.string.transaction_failed),data?.errorMessage ?: "")
                }
            }
            else -> {
                val p1 = _p1 as Composer
                val p2 = _p2 as Int
                val composer = p1 as ComposerImpl
                // The body runs unless the low two bits of the changed flags equal 2 while the
                // composer is skipping: p2 of 2 with skipping true jumps to the group end, and p2
                // of 0 always composes.
                if (((p2 and 3) != 2 || !composer.skipping)) {
                    // Both strings are read inside composition and passed to ComposableBlock kind
                    // 1 already resolved, text before title.
                    val title = androidx.compose.ui.res.stringResource(R.string.error_transaction_cardNumber)
                    val text  = androidx.compose.ui.res.stringResource(R.string.error_transaction_card_name)

                    AdaptiveLayout.AdaptiveContent(
                        false,
                        androidx.compose.runtime.internal.rememberComposableLambda(-1301095543, true, ComposableBlock(
                                fragment,
                                text,
                                title,
                                1
                            )),
                        composer,
                        48
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
