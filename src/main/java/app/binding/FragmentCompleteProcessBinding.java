/*
 * Holds the views of the process screen. The constructor stores the nineteen views it is given,
 * exposes the done button and the compose host under a second name each, then finds sixteen more
 * views under rootView itself. Each of those sixteen lookups goes through find, which throws
 * NullPointerException naming a missing id and casts the view to the field's type. So every
 * looked-up field of a built object is non-null. There is no static bind or inflate; the caller
 * supplies the root and the first views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of fragment_complete_process, the NFC process screen. The inflater hands over the
 * views it checks; the screen and its animation tasks also use the scan, progress and result
 * views, which are looked up here by their ids.
 */
public final class FragmentCompleteProcessBinding implements ViewBinding {
    /**
     * Root passed in by the caller. The constructor also searches the sixteen looked-up views
     * under it, so it must already contain the whole layout when the constructor runs.
     */
    public final ConstraintLayout rootView;
    public final CustomButton checkIcon;
    public final CustomButton crossIcon;
    public final CustomButton doneButton;
    public final View exclamationIcon;
    public final View loaderView;
    public final ComposeView progressView;
    public final View pulseView;
    public final ImageView spinnerView;
    public final ImageView operationAguImg;
    public final ImageView operationPrintImg;
    public final ConstraintLayout aguTransactionLayout;
    public final ConstraintLayout rootLayout;
    public final LinearLayout rcRoot;
    public final ConstraintLayout resultBanner;
    public final ConstraintLayout resultOverlay;
    public final Toolbar toolbar;
    public final CustomTextView dealGtextView;
    public final CustomTextView messageText;

    /** The done button and the compose host under the names the screen uses. */
    public final CustomButton btnDone;
    public final ComposeView composeView;

    /**
     * The fields from here down are filled by lookups in the constructor, not by its parameters.
     */
    public final CustomButton btnAction;
    public final CustomButton btnCancel;
    public final ImageView imgCard;
    public final ImageView imgCardOverlay;
    public final ImageView imgScanPulse;
    public final View layoutProgress;
    public final View layoutResult;
    public final View layoutScanning;
    public final View overlayView;
    public final View resultView;
    public final ImageView scanImage;
    public final View scanLayout;
    public final ImageView animationView;
    public final CustomTextView tvProgressMessage;
    public final CustomTextView tvStatus;
    public final CustomTextView paymentErrorTv;

    /**
     * Unlike the parameter fields, the looked-up fields are verified. Calling the constructor
     * therefore throws NullPointerException when any of the sixteen ids is absent under rootView,
     * and it throws ClassCastException when a view there has the wrong class.
     */
    public FragmentCompleteProcessBinding(ConstraintLayout rootView, CustomButton checkIcon, CustomButton crossIcon,
            CustomButton doneButton, View exclamationIcon, View loaderView, ComposeView progressView, View pulseView,
            ImageView spinnerView, ImageView operationAguImg, ImageView operationPrintImg,
            ConstraintLayout aguTransactionLayout, ConstraintLayout rootLayout, LinearLayout rcRoot,
            ConstraintLayout resultBanner, ConstraintLayout resultOverlay, Toolbar toolbar,
            CustomTextView dealGtextView, CustomTextView messageText) {
        this.rootView = rootView;
        this.checkIcon = checkIcon;
        this.crossIcon = crossIcon;
        this.doneButton = doneButton;
        this.exclamationIcon = exclamationIcon;
        this.loaderView = loaderView;
        this.progressView = progressView;
        this.pulseView = pulseView;
        this.spinnerView = spinnerView;
        this.operationAguImg = operationAguImg;
        this.operationPrintImg = operationPrintImg;
        this.aguTransactionLayout = aguTransactionLayout;
        this.rootLayout = rootLayout;
        this.rcRoot = rcRoot;
        this.resultBanner = resultBanner;
        this.resultOverlay = resultOverlay;
        this.toolbar = toolbar;
        this.dealGtextView = dealGtextView;
        this.messageText = messageText;
        // btnDone and doneButton refer to the same object, as do composeView and progressView, so
        // a listener or state set through one name shows in the other.
        this.btnDone = doneButton;
        this.composeView = progressView;
        // Lookups run in field order, so the first missing id among them stops construction and is
        // the one named in the message.
        this.btnAction = find(rootView, R.id.btnAction);
        this.btnCancel = find(rootView, R.id.btnCancel);
        this.imgCard = find(rootView, R.id.imgCard);
        this.imgCardOverlay = find(rootView, R.id.imgCardOverlay);
        this.imgScanPulse = find(rootView, R.id.imgScanPulse);
        this.layoutProgress = find(rootView, R.id.layoutProgress);
        this.layoutResult = find(rootView, R.id.layoutResult);
        this.layoutScanning = find(rootView, R.id.layoutScanning);
        this.overlayView = find(rootView, R.id.overlayView);
        this.resultView = find(rootView, R.id.resultView);
        this.scanImage = find(rootView, R.id.scanImage);
        this.scanLayout = find(rootView, R.id.scanLayout);
        this.animationView = find(rootView, R.id.animationView);
        this.tvProgressMessage = find(rootView, R.id.tvProgressMessage);
        this.tvStatus = find(rootView, R.id.tvStatus);
        this.paymentErrorTv = find(rootView, R.id.paymentErrorTv);
    }

    /**
     * The cast to T is unchecked, so the type test happens where the caller assigns the result to
     * a typed field. A wrong view class fails there with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // findChildViewById returns null when no view with this id is found under root.
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // The id is reported by its resource name rather than its number, so the message shows
            // which layout entry is absent.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return (T) view;
    }

    /**
     * Returns the root passed in, not rootLayout, which is a separate field given by the caller.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
