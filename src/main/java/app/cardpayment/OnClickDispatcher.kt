/*
 * Routes three CreditCardFragment click actions by id. Id 0 opens the camera scanner once camera
 * permission is granted, or asks for the permission. The scanner receives a CardFormActionHandler
 * with id 1, which fills the form from the scan result. Id 1 shows a scan-instruction bottom
 * sheet, and any other id shows a CVV guide. Both are CardInfoGuideDialogFragment instances, kept
 * in the fragment's loadingDialog and errorDialog fields respectively.
 */
package app.cardpayment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import app.camera.CameraFragment
import androidx.core.os.bundleOf
import app.cardpayment.CardInfoGuideDialogFragment.Companion.ARG_CONTENT_IMAGE_RES
import app.cardpayment.CardInfoGuideDialogFragment.Companion.ARG_GUIDE
import app.cardpayment.CardInfoGuideDialogFragment.Companion.ARG_TITLE
import com.renretia.unified.R

internal class OnClickDispatcher(
    private val target:CreditCardFragment,
    private val id:Int
): View.OnClickListener{
    override fun onClick(view: View) {
        when(id){
            0->{
                with(target){
                    // With the permission already granted, the scanner is added straight away.
                    // Otherwise activityResultLauncher requests it, and this branch does nothing
                    // more.
                    if (ContextCompat.checkSelfPermission(requireContext(),  Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                        hideKeyboard()
                        addFragmentNoAnim(
                            fragmentManager,
                            containerId!!,
                            CameraFragment(CardFormActionHandler(
                                target = this,
                                id = 1
                            ))
                        )
                    } else {
                        activityResultLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
            }
            1->{
                // Neither dialog branch does anything while the fragment is detached from an
                // activity.
                val activity = target.activity
                if(activity != null){
                    // The scan guide is created only once and reused on later taps, so its
                    // arguments stay fixed from that first creation.
                    target.loadingDialog ?: let {
                        target.loadingDialog = CardInfoGuideDialogFragment().apply {
                            arguments = bundleOf(
                                ARG_TITLE to R.string.scanTitle_nets_android_sdk,
                                ARG_GUIDE to R.string.creditCardScannerInstructions
                            ).apply {
                                putInt(ARG_CONTENT_IMAGE_RES,R.drawable.credit_card_scan_temp)
                            }
                        }
                    }
                    // Showing only when the dialog is not already added stops a quick second tap
                    // from adding the same fragment twice.
                    if (target.loadingDialog?.isAdded != true) {
                        target.loadingDialog!!.show(
                            activity.supportFragmentManager,
                            CardInfoGuideDialogFragment::class.java.simpleName
                        )
                    }
                }
            }
            else->{
                val title = R.string.card_cvv_title
                // "2" is the code detectCardType returns for numbers starting 34 or 37, and it
                // selects the Amex CVV wording.
                val guide = if(target.paymentToken == "2"){
                    R.string.card_cvv_instruction_amex
                }else{
                    R.string.card_cvv_instruction
                }

                val activity = target.activity
                if(activity != null){
                    // The dialog is rebuilt whenever it is not showing, so its guide text follows
                    // the current paymentToken.
                    if (target.errorDialog?.isAdded != true) {
                        // The CVV dialog is rebuilt whenever it is not showing, unlike the scan
                        // guide, so the instruction follows the current paymentToken.
                        target.errorDialog = CardInfoGuideDialogFragment().apply {
                            arguments =  bundleOf(
                                ARG_TITLE to title,
                                ARG_GUIDE to guide
                            ).apply {
                                putInt(ARG_CONTENT_IMAGE_RES,R.drawable.credit_card_cvv)
                            }
                        }
                    }
                    if (target.errorDialog?.isAdded != true) {
                        target.errorDialog!!.show(
                            activity.supportFragmentManager,
                            CardInfoGuideDialogFragment::class.java.simpleName
                        )
                    }
                }
            }
        }

    }
}
