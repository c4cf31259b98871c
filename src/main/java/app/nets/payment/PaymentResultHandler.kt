/*
 * Reacts to a fragment result bundle on NfpPaymentFragment, with kind choosing which parcel is
 * read. Kind 0 reads a 3DS callback and either continues to the purse step or shows the error and
 * reloads. Kind 1 shows a non-cancelable dialog once a saved-card response arrives. Any other kind
 * shows an info dialog for a NETS card response. Both dialogs, when the user closes them, pop the
 * payment fragment off the back stack and ask a HomeFragment to reload; the request key itself is
 * never read.
 */
package app.nets.payment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import app.binding.ItemRowBinding
import app.dialog.InfoDialogFragment
import app.home3.HomeFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTResponse
import com.renretia.unified.nets.entities.prepaid.Prepaid3DSCallbackData

/**
 * Handles fragment result callbacks from child fragments (3DS, card info, NETS card info).
 * [kind] selects which result this handler is registered for.
 */
class PaymentResultHandler(
    private val fragment: NfpPaymentFragment,
    private val kind: Int
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                // A bundle without this parcel is ignored, so nothing happens and no reload
                // occurs.
                val data = bundle.getParcelable<Prepaid3DSCallbackData>("KEY_3DS_RESULT") ?: return
                // The list mixes types, so membership is checked with equals: 0, an empty string
                // or null mean success, while a string such as "0" does not match.
                val okCodes = listOf(0, "", null)
                if (data.errorCode in okCodes) {
                    // On success, only the transType "nfp" continues; any other value just shows a
                    // toast that names it.
                    when (data.transType) {
                        "nfp" -> fragment.proceedWithPurse()
                        else -> fragment.showToast("Transaction Type not found (${data.transType})")
                    }
                } else {
                    // orEmpty turns a null message into an empty string, so the error call always
                    // receives text.
                    fragment.showErrorDescription(data.errorMessage.orEmpty())
                    // The card state built again ends Pay now's wait.
                    fragment.nfpViewModel.load()
                }
            }
            1 -> {
                // Only the presence of the parcel matters here; its contents are not read.
                bundle.getParcelable<CCSOFResponse>("KEY_CARD_INFO") ?: return
                // Inflated without a parent because the row becomes the dialog's whole custom
                // view.
                val binding = ItemRowBinding.inflate(LayoutInflater.from(fragment.requireContext()))
                binding.caption.setText(R.string.common_cbs_topup_ready)
                binding.label.setText(R.string.common_cbs_topup_description)
                MaterialAlertDialogBuilder(fragment.requireContext())
                    .also {
                        it.setView(binding.root)
                        // With cancel disabled, back presses and outside taps do not close the
                        // dialog, so the image click below is the user's way out.
                        it.setCancelable(false)
                        it.setOnCancelListener(CardInfoCancelListener())
                    }
                    .create()
                    .also { dialog ->
                        dialog.window?.setBackgroundDrawable(
                            InsetDrawable(
                                ColorDrawable(Color.TRANSPARENT),
                                fragment.resources.getDimensionPixelSize(R.dimen.spacing_xl)
                            )
                        )
                        dialog.show()
                        binding.image.setOnClickListener {
                            dialog.dismiss()
                            // The entry is found by the payment fragment's canonical class name,
                            // and INCLUSIVE removes that entry too, not only those above it.
                            fragment.parentFragmentManager.popBackStack(
                                NfpPaymentFragment::class.java.canonicalName,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                            // The tag lookup uses the simple class name; if no fragment holds it
                            // nothing reloads, and the cast throws if a fragment of another type
                            // holds it.
                            fragment.parentFragmentManager.findFragmentByTag(HomeFragment::class.java.simpleName)?.apply {
                                (this as HomeFragment).loadHomeData()
                            }
                        }
                    }
            }
            else -> {
                // A null response skips the dialog entirely.
                val data = bundle.getParcelable<GMTResponse>("NETS_CARD_INFO")
                Gson().toJson(data)

                if (data != null) {
                    val title = fragment.getString(R.string.common_nets_pay_title)
                    val des = fragment.getString(R.string.common_nets_pay_desc)
                    // Title and description are passed as arguments under these keys.
                    InfoDialogFragment().apply {
                        arguments = Bundle().apply {
                            putString(".args.ARG_TITLE", title)
                            putString(".args.ARG_DESCRIPTION", des)
                        }
                        // The listener repeats the saved-card dialog's back-stack pop and home
                        // reload.
                        listener = InfoDialogFragment.OnInfoDialogListener {
                            fragment.parentFragmentManager.popBackStack(
                                NfpPaymentFragment::class.java.canonicalName,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                            fragment.parentFragmentManager.findFragmentByTag(HomeFragment::class.java.simpleName)?.apply {
                                (this as HomeFragment).loadHomeData()
                            }

                        }
                    }.show(
                        fragment.parentFragmentManager,
                        InfoDialogFragment::class.java.simpleName
                    )
                }
            }
        }
    }
}

/** The saved-card dialog's cancel (it is not cancelable, so only a dismissal by the system): closes it. */
class CardInfoCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = dialog.dismiss()
}
