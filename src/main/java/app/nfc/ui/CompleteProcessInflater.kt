/*
 * Inflates the complete-process layout into a FragmentCompleteProcessBinding, using the
 * (LayoutInflater, ViewGroup?, Boolean) function shape. The view is inflated unattached and added
 * to the parent here only when asked, and then each required child is looked up by id. The first
 * id that is not found ends the lookup and becomes a NullPointerException that names that
 * resource. As a result, a layout missing any of these views fails at inflation rather than later,
 * when the view is used. A single shared instance is exposed through the companion object.
 */
package app.nfc.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentCompleteProcessBinding
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class CompleteProcessInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentCompleteProcessBinding {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attached: Boolean): FragmentCompleteProcessBinding {
        // Passing viewGroup with false lets it supply layout params without attaching, so the
        // addView below is the only attach step.
        val out = layoutInflater.inflate(
            R.layout.fragment_complete_process,
            viewGroup,
            false
        )
        if (attached) {
            // viewGroup must be non-null whenever attached is true, or the !! throws.
            viewGroup!!.addView(out)
        }
        // Yields the id of the first required view that is missing
        val missingId: Int = run lookup@{
            val checkIcon = ViewBindings.findChildViewById<CustomButton>(out, R.id.checkIcon)
                ?: return@lookup R.id.checkIcon
            val crossIcon = ViewBindings.findChildViewById<CustomButton>(out, R.id.crossIcon)
                ?: return@lookup R.id.crossIcon
            val doneButton = ViewBindings.findChildViewById<CustomButton>(out, R.id.done_button)
                ?: return@lookup R.id.done_button
            val exclamationIcon = ViewBindings.findChildViewById<View>(out, R.id.exclamationIcon)
                ?: return@lookup R.id.exclamationIcon
            val loaderView = ViewBindings.findChildViewById<View>(out, R.id.loaderView)
                ?: return@lookup R.id.loaderView
            val progressView = ViewBindings.findChildViewById<ComposeView>(out, R.id.progressView)
                ?: return@lookup R.id.progressView
            val pulseView = ViewBindings.findChildViewById<View>(out, R.id.pulseView)
                ?: return@lookup R.id.pulseView
            val spinnerView = ViewBindings.findChildViewById<ImageView>(out, R.id.spinnerView)
                ?: return@lookup R.id.spinnerView
            val operationAguImg = ViewBindings.findChildViewById<ImageView>(out, R.id.operationAguImg)
                ?: return@lookup R.id.operationAguImg
            val operationPrintImg = ViewBindings.findChildViewById<ImageView>(out, R.id.operationPrintImg)
                ?: return@lookup R.id.operationPrintImg
            val aguTransactionLayout = ViewBindings.findChildViewById<ConstraintLayout>(out, R.id.aguTransactionLayout)
                ?: return@lookup R.id.aguTransactionLayout
            // The root is cast rather than looked up. A root that is not a ConstraintLayout throws
            // ClassCastException.
            val nfcFragmentContainer = out as ConstraintLayout
            val rcRoot = ViewBindings.findChildViewById<LinearLayout>(out, R.id.rcRoot)
                ?: return@lookup R.id.rcRoot
            val resultBanner = ViewBindings.findChildViewById<ConstraintLayout>(out, R.id.resultBanner)
                ?: return@lookup R.id.resultBanner
            val resultOverlay = ViewBindings.findChildViewById<ConstraintLayout>(out, R.id.resultOverlay)
                ?: return@lookup R.id.resultOverlay
            val toolbar = ViewBindings.findChildViewById<Toolbar>(out, R.id.toolbar)
                ?: return@lookup R.id.toolbar
            val dealGtextView = ViewBindings.findChildViewById<CustomTextView>(out, R.id.dealGtextView)
                ?: return@lookup R.id.dealGtextView
            val messageText = ViewBindings.findChildViewById<CustomTextView>(out, R.id.messageText)
                ?: return@lookup R.id.messageText
            // updateBalanceTxt must be present in the layout, but it is not stored in the binding.
            ViewBindings.findChildViewById<CustomTextView>(out, R.id.updateBalanceTxt)
                ?: return@lookup R.id.updateBalanceTxt
            // This return leaves invoke with the binding, so only a missing view falls through to
            // the throw. The same root view fills both the first and the thirteenth constructor
            // arguments.
            return FragmentCompleteProcessBinding(
                nfcFragmentContainer,
                checkIcon,
                crossIcon,
                doneButton,
                exclamationIcon,
                loaderView,
                progressView,
                pulseView,
                spinnerView,
                operationAguImg,
                operationPrintImg,
                aguTransactionLayout,
                nfcFragmentContainer,
                rcRoot,
                resultBanner,
                resultOverlay,
                toolbar,
                dealGtextView,
                messageText,
            )
        }
        // getResourceName gives the missing id's full package:type/name string for the message.
        val resourceName = out.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * The class holds no state, so this one instance can serve every caller.
         */
        val inflater = CompleteProcessInflater()
    }
}
