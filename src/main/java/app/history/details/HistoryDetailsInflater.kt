/*
 * Inflates the history details layout and builds a HistoryDetailsBinding from it. Each of the 33
 * child ids is looked up and checked, and the first missing one throws a NullPointerException
 * naming its resource. Only 11 of those children, plus the root, go into the binding; the other 22
 * are only checked for presence. One shared instance in the companion is used by the fragment as a
 * (LayoutInflater, ViewGroup?, Boolean) function.
 */
package app.history.details

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.HistoryDetailsBinding
import androidx.viewbinding.ViewBindings
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Implementing Function3 lets the instance be passed wherever a three-argument function returning
 * the binding is expected.
 */
class HistoryDetailsInflater : Function3<LayoutInflater, ViewGroup?, Boolean, HistoryDetailsBinding> {

    /**
     * group may be null only when attachToParent is false; otherwise the forced unwrap on the next
     * line throws.
     */
    override fun invoke(inflater: LayoutInflater, group: ViewGroup?, attachToParent: Boolean): HistoryDetailsBinding {
        // Inflating with attachToParent false returns the layout root rather than the parent,
        // while a non-null group still supplies layout params; adding the view by hand afterwards
        // keeps that root as the binding's view.
        val view = inflater.inflate(2131493003, group, false)
        if (attachToParent) group!!.addView(view)

        // missingView returns Nothing, so each if-expression below is typed as the non-null view
        // and can be passed straight to the binding.
        val layoutCardFinal = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131296405)
        val layout1 = if (layoutCardFinal == null) view.missingView(2131296405) else layoutCardFinal
        val layoutCardHead = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131296721)
        val layout2 = if (layoutCardHead == null) view.missingView(2131296721) else layoutCardHead
        val imageIcTxnFinal = ViewBindings.findChildViewById<ImageView>(view, 2131296765)
        // This and the other lookups whose result is not kept only check that the view exists;
        // none of them reaches the binding.
        if (imageIcTxnFinal == null) view.missingView(2131296765)
        val imageTriangle = ViewBindings.findChildViewById<ImageView>(view, 2131296766)
        if (imageTriangle == null) view.missingView(2131296766)
        val imageView6 = ViewBindings.findChildViewById<ImageView>(view, 2131296771)
        if (imageView6 == null) view.missingView(2131296771)
        val imageView8 = ViewBindings.findChildViewById<ImageView>(view, 2131296776)
        if (imageView8 == null) view.missingView(2131296776)
        val imgCashback = ViewBindings.findChildViewById<ImageView>(view, 2131296779)
        if (imgCashback == null) view.missingView(2131296779)
        val imgTxnStatus = ViewBindings.findChildViewById<ImageView>(view, 2131296789)
        if (imgTxnStatus == null) view.missingView(2131296789)
        val imgVisaLogo = ViewBindings.findChildViewById<ImageView>(view, 2131296797)
        if (imgVisaLogo == null) view.missingView(2131296797)
        val layoutCardCashBack = ViewBindings.findChildViewById<ImageView>(view, 2131296800)
        if (layoutCardCashBack == null) view.missingView(2131296800)
        val layoutCardLogo = ViewBindings.findChildViewById<ImageView>(view, 2131296801)
        if (layoutCardLogo == null) view.missingView(2131296801)
        // These two are looked up as plain View, so any view type under these ids passes the
        // check.
        val layoutCashBack = ViewBindings.findChildViewById<View>(view, 2131296883)
        if (layoutCashBack == null) view.missingView(2131296883)
        val layoutContent = ViewBindings.findChildViewById<View>(view, 2131296885)
        if (layoutContent == null) view.missingView(2131296885)
        val mainLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131297099)
        val layout3 = if (mainLayout == null) view.missingView(2131297099) else mainLayout
        val appToolbar = ViewBindings.findChildViewById<Toolbar>(view, 2131297313)
        val toolbar1 = if (appToolbar == null) view.missingView(2131297313) else appToolbar
        val tvBtnClear = ViewBindings.findChildViewById<CustomTextView>(view, 2131297352)
        val textView10 = if (tvBtnClear == null) view.missingView(2131297352) else tvBtnClear
        val tvCBBalance = ViewBindings.findChildViewById<CustomTextView>(view, 2131297377)
        if (tvCBBalance == null) view.missingView(2131297377)
        val txtCBlabel = ViewBindings.findChildViewById<CustomTextView>(view, 2131297378)
        if (txtCBlabel == null) view.missingView(2131297378)
        val txtCBTopUp = ViewBindings.findChildViewById<CustomTextView>(view, 2131297409)
        val textView5 = if (txtCBTopUp == null) view.missingView(2131297409) else txtCBTopUp
        val txtCashBackBalance1 = ViewBindings.findChildViewById<CustomTextView>(view, 2131297410)
        if (txtCashBackBalance1 == null) view.missingView(2131297410)
        val txtCashBackBalance = ViewBindings.findChildViewById<CustomTextView>(view, 2131297413)
        val textView22 = if (txtCashBackBalance == null) view.missingView(2131297413) else txtCashBackBalance
        val txtCashBackTitle = ViewBindings.findChildViewById<CustomTextView>(view, 2131297423)
        val textView12 = if (txtCashBackTitle == null) view.missingView(2131297423) else txtCashBackTitle
        val txtCashLabel = ViewBindings.findChildViewById<CustomTextView>(view, 2131297431)
        if (txtCashLabel == null) view.missingView(2131297431)
        val txtLabelAmount = ViewBindings.findChildViewById<CustomTextView>(view, 2131297432)
        if (txtLabelAmount == null) view.missingView(2131297432)
        val txtLabelDate = ViewBindings.findChildViewById<CustomTextView>(view, 2131297433)
        if (txtLabelDate == null) view.missingView(2131297433)
        val txtQuickAdd = ViewBindings.findChildViewById<CustomTextView>(view, 2131297446)
        if (txtQuickAdd == null) view.missingView(2131297446)
        val txtTitleHeader = ViewBindings.findChildViewById<CustomTextView>(view, 2131297470)
        val textView2 = if (txtTitleHeader == null) view.missingView(2131297470) else txtTitleHeader
        val txt_amount = ViewBindings.findChildViewById<CustomTextView>(view, 2131297508)
        if (txt_amount == null) view.missingView(2131297508)
        val txtLabelStatus = ViewBindings.findChildViewById<CustomTextView>(view, 2131297521)
        if (txtLabelStatus == null) view.missingView(2131297521)
        val txtMerchant = ViewBindings.findChildViewById<CustomTextView>(view, 2131297529)
        val textView7 = if (txtMerchant == null) view.missingView(2131297529) else txtMerchant
        val txtMerchantLabel = ViewBindings.findChildViewById<CustomTextView>(view, 2131297530)
        if (txtMerchantLabel == null) view.missingView(2131297530)
        val txtTopUpDate = ViewBindings.findChildViewById<CustomTextView>(view, 2131297595)
        if (txtTopUpDate == null) view.missingView(2131297595)
        val txtTopUpTime = ViewBindings.findChildViewById<CustomTextView>(view, 2131297618)
        val textView9 = if (txtTopUpTime == null) view.missingView(2131297618) else txtTopUpTime
        // Arguments are positional and must follow HistoryDetailsBinding's constructor order; the
        // cast throws ClassCastException if the layout root is not a ConstraintLayout.
        val binding = HistoryDetailsBinding(
            view as ConstraintLayout,
            layout1,
            layout2,
            layout3,
            toolbar1,
            textView10,
            textView5,
            textView22,
            textView12,
            textView2,
            textView7,
            textView9,
        )
        return binding
    }

    /**
     * Returning Nothing makes every call end the inflation by throwing; the message carries the
     * full name getResourceName returns for the id, which itself throws
     * Resources.NotFoundException for an unknown id.
     */
    private fun View.missingView(id: Int): Nothing {
        val resourceName = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @JvmField
        val inflater = HistoryDetailsInflater()
    }
}
