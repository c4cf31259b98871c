/*
 * Inflates the refund confirmation layout and attaches it to the parent on request. It then
 * checks, in a fixed order, that every expected child id exists, and builds a
 * RefundConfirmationBinding from the root and the ten children it keeps. The Space and six text
 * views are only checked for presence and then dropped. A missing child stops the checks and turns
 * into a NullPointerException naming that id's resource.
 */
package ui.refundconfirmation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.RefundConfirmationBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

import androidx.viewbinding.ViewBindings

/**
 * Function reference to the binding's three-argument inflate, so the base fragment can take it as
 * a Function3.
 */
internal object RefundConfirmationInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, RefundConfirmationBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): RefundConfirmationBinding {
        // Always inflated detached; attaching happens below only when attachToParent is true, so the value
        // returned is the layout's root, not parent.
        val root = inflater.inflate(R.layout.fragment_autopass_refund_confirmation, parent, false)
        // Attaching comes before the child checks, so if a child is missing, the root stays added
        // to parent when the exception is thrown.
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this throws.
            parent!!.addView(root)
        }
        // Every required child is looked up in turn; the first one missing is reported by its id.
        var id = 2131296460
        // A single-pass do-while: each failed lookup breaks out past the return, leaving id set to
        // the lookup that failed for the error below.
        missingId@ do {
            // The cast only makes a missing view null; a view found with this id but of another
            // type throws ClassCastException instead.
            val btnDone = ViewBindings.findChildViewById(root, id) as CustomButton? ?: break@missingId
            id = 2131296901
            val layoutCreditRebate = ViewBindings.findChildViewById(root, id) as LinearLayout? ?: break@missingId
            id = 2131296902
            val layoutBankAcc = ViewBindings.findChildViewById(root, id) as LinearLayout? ?: break@missingId
            id = 2131297236
            // A presence check only; the Space isn't passed to the binding.
            if (ViewBindings.findChildViewById(root, id) as Space? == null) break@missingId
            id = 2131297313
            val toolbar = ViewBindings.findChildViewById(root, id) as Toolbar? ?: break@missingId
            id = 2131297337
            val txtAccType = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: break@missingId
            id = 2131297338
            // Like the Space, this text view is required but not kept.
            if (ViewBindings.findChildViewById(root, id) as CustomTextView? == null) break@missingId
            id = 2131297339
            val txtAccNo = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: break@missingId
            id = 2131297340
            if (ViewBindings.findChildViewById(root, id) as CustomTextView? == null) break@missingId
            id = 2131297368
            val txtBankName = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: break@missingId
            id = 2131297369
            if (ViewBindings.findChildViewById(root, id) as CustomTextView? == null) break@missingId
            id = 2131297423
            val txtCreditCanValue = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: break@missingId
            id = 2131297500
            if (ViewBindings.findChildViewById(root, id) as CustomTextView? == null) break@missingId
            id = 2131297501
            val txtEntry = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: break@missingId
            id = 2131297502
            if (ViewBindings.findChildViewById(root, id) as CustomTextView? == null) break@missingId
            id = 2131297503
            val txtExit = ViewBindings.findChildViewById(root, id) as CustomTextView? ?: break@missingId
            id = 2131297618
            if (ViewBindings.findChildViewById(root, id) as CustomTextView? == null) break@missingId
            // Reached only when every lookup succeeded. The root must be a ConstraintLayout or the
            // cast throws.
            return RefundConfirmationBinding(
                root as ConstraintLayout,
                btnDone,
                layoutCreditRebate,
                layoutBankAcc,
                toolbar,
                txtAccType,
                txtAccNo,
                txtBankName,
                txtCreditCanValue,
                txtEntry,
                txtExit
            )
        } while (false)
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
