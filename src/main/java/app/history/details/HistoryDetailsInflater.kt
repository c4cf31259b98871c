package app.history.details

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.HistoryDetailsBinding
import app.function.TriFunction
import app.view.ViewFinder
import com.renretia.unified.nets.customview.CustomTextView
import kotlin.jvm.internal.j_2

/**
 * Builds a HistoryDetailsBinding from an inflater, an optional parent and an attach flag. Every
 * child looked up below must exist in the inflated layout, or inflation stops with an exception
 * naming the missing resource.
 */
class HistoryDetailsInflater : j_2, TriFunction<LayoutInflater, ViewGroup?, Boolean, HistoryDetailsBinding> {
    constructor(i: Int, c: Class<*>, s: String, s1: String, i1: Int) : super(i, c, s, s1, i1)

    override fun apply(inflater: LayoutInflater, group: ViewGroup?, attachToParent: Boolean): HistoryDetailsBinding {
        // Inflating with attach set to false makes inflate return the layout root itself. With
        // true it would return the parent, and the cast to ConstraintLayout below would then apply
        // to the wrong view.
        val view = inflater.inflate(2131493003, group, false)
        // The parent must be non-null whenever attachToParent is true; a null parent here throws
        // NullPointerException.
        if (attachToParent) group!!.addView(view)

        // Every lookup fails fast on a missing child, including the ones the binding does not
        // keep. Only twelve of these views are passed to the binding; the rest are checked for
        // presence only.
        val layoutCardFinal = ViewFinder.findChild<ConstraintLayout>(view, 2131296405)
        val layout1 = if (layoutCardFinal == null) view.missingView(2131296405) else layoutCardFinal
        val layoutCardHead = ViewFinder.findChild<ConstraintLayout>(view, 2131296721)
        val layout2 = if (layoutCardHead == null) view.missingView(2131296721) else layoutCardHead
        val imageIcTxnFinal = ViewFinder.findChild<ImageView>(view, 2131296765)
        if (imageIcTxnFinal == null) view.missingView(2131296765)
        val imageTriangle = ViewFinder.findChild<ImageView>(view, 2131296766)
        if (imageTriangle == null) view.missingView(2131296766)
        val imageView6 = ViewFinder.findChild<ImageView>(view, 2131296771)
        if (imageView6 == null) view.missingView(2131296771)
        val imageView8 = ViewFinder.findChild<ImageView>(view, 2131296776)
        if (imageView8 == null) view.missingView(2131296776)
        val imgCashback = ViewFinder.findChild<ImageView>(view, 2131296779)
        if (imgCashback == null) view.missingView(2131296779)
        val imgTxnStatus = ViewFinder.findChild<ImageView>(view, 2131296789)
        if (imgTxnStatus == null) view.missingView(2131296789)
        val imgVisaLogo = ViewFinder.findChild<ImageView>(view, 2131296797)
        if (imgVisaLogo == null) view.missingView(2131296797)
        val layoutCardCashBack = ViewFinder.findChild<ImageView>(view, 2131296800)
        if (layoutCardCashBack == null) view.missingView(2131296800)
        val layoutCardLogo = ViewFinder.findChild<ImageView>(view, 2131296801)
        if (layoutCardLogo == null) view.missingView(2131296801)
        val layoutCashBack = ViewFinder.findChild<View>(view, 2131296883)
        if (layoutCashBack == null) view.missingView(2131296883)
        val layoutContent = ViewFinder.findChild<View>(view, 2131296885)
        if (layoutContent == null) view.missingView(2131296885)
        val mainLayout = ViewFinder.findChild<ConstraintLayout>(view, 2131297099)
        val layout3 = if (mainLayout == null) view.missingView(2131297099) else mainLayout
        val appToolbar = ViewFinder.findChild<Toolbar>(view, 2131297313)
        val toolbar1 = if (appToolbar == null) view.missingView(2131297313) else appToolbar
        val tvBtnClear = ViewFinder.findChild<CustomTextView>(view, 2131297352)
        val textView10 = if (tvBtnClear == null) view.missingView(2131297352) else tvBtnClear
        val tvCBBalance = ViewFinder.findChild<CustomTextView>(view, 2131297377)
        if (tvCBBalance == null) view.missingView(2131297377)
        val txtCBlabel = ViewFinder.findChild<CustomTextView>(view, 2131297378)
        if (txtCBlabel == null) view.missingView(2131297378)
        val txtCBTopUp = ViewFinder.findChild<CustomTextView>(view, 2131297409)
        val textView5 = if (txtCBTopUp == null) view.missingView(2131297409) else txtCBTopUp
        val txtCashBackBalance1 = ViewFinder.findChild<CustomTextView>(view, 2131297410)
        if (txtCashBackBalance1 == null) view.missingView(2131297410)
        val txtCashBackBalance = ViewFinder.findChild<CustomTextView>(view, 2131297413)
        val textView22 = if (txtCashBackBalance == null) view.missingView(2131297413) else txtCashBackBalance
        val txtCashBackTitle = ViewFinder.findChild<CustomTextView>(view, 2131297423)
        val textView12 = if (txtCashBackTitle == null) view.missingView(2131297423) else txtCashBackTitle
        val txtCashLabel = ViewFinder.findChild<CustomTextView>(view, 2131297431)
        if (txtCashLabel == null) view.missingView(2131297431)
        val txtLabelAmount = ViewFinder.findChild<CustomTextView>(view, 2131297432)
        if (txtLabelAmount == null) view.missingView(2131297432)
        val txtLabelDate = ViewFinder.findChild<CustomTextView>(view, 2131297433)
        if (txtLabelDate == null) view.missingView(2131297433)
        val txtQuickAdd = ViewFinder.findChild<CustomTextView>(view, 2131297446)
        if (txtQuickAdd == null) view.missingView(2131297446)
        val txtTitleHeader = ViewFinder.findChild<CustomTextView>(view, 2131297470)
        val textView2 = if (txtTitleHeader == null) view.missingView(2131297470) else txtTitleHeader
        val txt_amount = ViewFinder.findChild<CustomTextView>(view, 2131297508)
        if (txt_amount == null) view.missingView(2131297508)
        val txtLabelStatus = ViewFinder.findChild<CustomTextView>(view, 2131297521)
        if (txtLabelStatus == null) view.missingView(2131297521)
        val txtMerchant = ViewFinder.findChild<CustomTextView>(view, 2131297529)
        val textView7 = if (txtMerchant == null) view.missingView(2131297529) else txtMerchant
        val txtMerchantLabel = ViewFinder.findChild<CustomTextView>(view, 2131297530)
        if (txtMerchantLabel == null) view.missingView(2131297530)
        val txtTopUpDate = ViewFinder.findChild<CustomTextView>(view, 2131297595)
        if (txtTopUpDate == null) view.missingView(2131297595)
        val txtTopUpTime = ViewFinder.findChild<CustomTextView>(view, 2131297618)
        val textView9 = if (txtTopUpTime == null) view.missingView(2131297618) else txtTopUpTime
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException. The
        // arguments are positional, so their order must match the binding constructor.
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
     * Returning Nothing lets each call stand as a branch of an if expression, so the result of
     * that expression is non-null. getResourceName throws Resources.NotFoundException for an id
     * with no resource, which would replace this message.
     */
    private fun View.missingView(id: Int): Nothing {
        val resourceName = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".concat(resourceName))
    }

    companion object {
        @JvmField
        val inflater = HistoryDetailsInflater(3, HistoryDetailsBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/renretia/unified/databinding/FragmentHistoryDetailsBinding;", 0)
    }
}
