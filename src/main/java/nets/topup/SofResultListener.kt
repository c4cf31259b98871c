/*
 * Handles fragment results for TopUpSetupFragment, with kind choosing which result it reads. Kind
 * 0 reads a CCSOFResponse under KEY_CARD_INFO: a temporary card goes to the presenter's
 * onCardSubmitted, and any other card gets a non-cancelable custom dialog. Other kinds read a
 * GMTResponse under NETS_CARD_INFO, show an InfoDialogFragment only when one is present, and
 * reload the source-of-funds list either way.
 */
package nets.topup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.ItemRowBinding
import app.callbacks.DialogButtonClickListener
import app.dialog.InfoDialogFragment
import json.JsonEncoder
import app.bramenia.DismissHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger

internal class SofResultListener(private val fragment: TopUpSetupFragment, private val kind: Int) :
    (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                if (bundle.containsKey("KEY_CARD_INFO")) {
                    val responseModel:CCSOFResponse? =
                        bundle.getParcelable("KEY_CARD_INFO")
                    if(responseModel!=null){
                        if (responseModel.isTemporaryCard) {
                            // containerId is set in the fragment's onCreate and stays null when
                            // the fragment has no arguments, in which case the !! throws.
                            fragment.presenter?.onCardSubmitted(responseModel,fragment.containerId!!)

                        }else {
                            val contentView = ItemRowBinding.inflate(LayoutInflater.from(fragment.requireContext()))
                            contentView.caption.setText(0x7f1104b4)
                            contentView.label.setText(0x7f1104b3)

                            val dialog = MaterialAlertDialogBuilder(fragment.requireContext())
                                .setView(contentView.root)
                                .setCancelable(false)
                                .setOnDismissListener(DismissHandler(fragment,1))
                                .create()
                           val  drawable: Drawable = ColorDrawable(Color.TRANSPARENT)
                            // The transparent background is inset by a dimension on every side, so
                            // the custom view sits inside that margin with no window background
                            // shown.
                            val inset = InsetDrawable(drawable, fragment.getResources().getDimensionPixelSize(0x7f07007c))
                            dialog.getWindow()?.setBackgroundDrawable(inset)
                            dialog.show()
                            // The image is the only click target set up here; the listener is
                            // given the dialog itself.
                            contentView.image.setOnClickListener(
                                DialogButtonClickListener(
                                    dialog,
                                    3
                                )
                            );
                        }
                    }
                }

            }
            else -> {

                val responseModel =
                    bundle.getParcelable<GMTResponse>("NETS_CARD_INFO")
                JsonEncoder().encode(responseModel)
                DiagnosticsLogger.isDebug
                if(responseModel != null) {
                    val title: String =
                        fragment.getString(0x7f110369)
                    val description: String =
                        fragment.getString(0x7f110368)
                    val dialog = InfoDialogFragment()
                    val args = Bundle()
                    args.putString(".args.ARG_TITLE", title)
                    args.putString(".args.ARG_DESCRIPTION", description)
                    dialog.arguments = args
                    // The dialog is shown under the class's simple name as its tag.
                    dialog.show(fragment.parentFragmentManager, InfoDialogFragment::class.java.simpleName);
                }
                    // Runs outside the null check, so the list reloads even when the bundle held
                    // no response.
                    fragment.presenter?.loadSofList()
            }
        }


    }
}
