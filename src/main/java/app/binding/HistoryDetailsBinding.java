/*
 * Holds the views of a screen showing one transaction: three ConstraintLayout sections for
 * details, summary and actions, a toolbar, and text views for date, time, amount, title and
 * description. The summary repeats amount and date in its own text views.
 */
package app.binding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of fragment_history_details, one on-card transaction.
 */
public final class HistoryDetailsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout detailsLayout;
    public final ConstraintLayout summaryLayout;
    public final ConstraintLayout actionLayout;
    public final Toolbar toolbar;
    public final CustomTextView dateText;
    public final CustomTextView amountText;
    public final CustomTextView summaryAmountText;
    public final CustomTextView summaryDateText;
    public final CustomTextView titleText;
    public final CustomTextView descriptionText;
    public final CustomTextView timeText;

    /**
     * Assigns twelve views in field order. The last seven parameters are all CustomTextView, so
     * the caller must keep their order, for example amountText before summaryAmountText.
     */
    public HistoryDetailsBinding(ConstraintLayout rootView, ConstraintLayout detailsLayout, ConstraintLayout summaryLayout, ConstraintLayout actionLayout, Toolbar toolbar, CustomTextView dateText, CustomTextView amountText, CustomTextView summaryAmountText, CustomTextView summaryDateText, CustomTextView titleText, CustomTextView descriptionText, CustomTextView timeText) {
        this.rootView = rootView;
        this.detailsLayout = detailsLayout;
        this.summaryLayout = summaryLayout;
        this.actionLayout = actionLayout;
        this.toolbar = toolbar;
        this.dateText = dateText;
        this.amountText = amountText;
        this.summaryAmountText = summaryAmountText;
        this.summaryDateText = summaryDateText;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.timeText = timeText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
