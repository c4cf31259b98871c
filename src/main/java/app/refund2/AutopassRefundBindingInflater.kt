/*
 * Inflates the alert layout and turns it into an AlertBinding, failing at once when any expected
 * child view is absent. The single invoke method inflates, optionally attaches, then looks up each
 * required ID in a fixed order, nesting each null check inside the one before it; only when all
 * are found does it build the binding. The variable requiredId always holds the ID of the lookup
 * in progress, so the code after the nest can name exactly which view was missing. Several views
 * are looked up only to prove they exist and are never handed to AlertBinding.
 */
package app.refund2

import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AlertBinding

import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView

/**
 * As an object implementing Function3, one stateless instance can be passed wherever a function
 * taking inflater, parent and attach flag and returning an AlertBinding is expected.
 */
object AutopassRefundBindingInflater : Function3<LayoutInflater?, ViewGroup?, Boolean?, AlertBinding> {
    /**
     * Takes nullable arguments to fit Function3, but inflater and attachToParent must be
     * non-null.
     */
    override fun invoke(inflater: LayoutInflater?, parent: ViewGroup?, attachToParent: Boolean?): AlertBinding {
        // Inflates with attachToRoot false even when attaching, so a given parent only supplies
        // layout params and inflate returns the layout's own root view; attaching is then done by
        // hand below.
        val root = inflater!!.inflate(R.layout.alert, parent, false)
        // Throws NullPointerException when attachToParent is null, and when it is true with a null
        // parent the addView line throws instead.
        if (attachToParent!!)
            parent!!.addView(root)

        // requiredId is reassigned before every lookup and must stay in step with the lookup below
        // it, or the error message would name the wrong view.
        var requiredId = R.id.btn_cancel
        // findChildViewById searches root's descendants for the ID; the nullable cast gives null
        // when the view is absent, but throws ClassCastException if a view with that ID has
        // another type.
        val btnCancel = ViewBindings.findChildViewById<View>(root, requiredId) as CustomButton?
        if (btnCancel != null) {
            // The edit fields come next; each one found is kept in a local so it can be passed to
            // AlertBinding at the end.
            requiredId = R.id.et_address
            val etAddress = ViewBindings.findChildViewById<View>(root, requiredId) as CustomEditText?
            if (etAddress != null) {
                requiredId = R.id.et_address2
                val etAddress2 = ViewBindings.findChildViewById<View>(root, requiredId) as CustomEditText?
                if (etAddress2 != null) {
                    // If et_city is missing, this lookup gives null, every deeper step is skipped
                    // and the exception after the nest reports et_city, since requiredId was set
                    // to it last.
                    requiredId = R.id.et_city
                    val etCity = ViewBindings.findChildViewById<View>(root, requiredId) as CustomEditText?
                    if (etCity != null) {
                        requiredId = R.id.et_phone
                        // etPhone is one of the fields EditTextWatcher compares against; a change
                        // there hides txtAddrNameLabel.
                        val etPhone = ViewBindings.findChildViewById<View>(root, requiredId) as CustomEditText?
                        if (etPhone != null) {
                            requiredId = R.id.et_refund_amount
                            // A change in etRefundAmount makes EditTextWatcher hide
                            // txtAddrStateLabel, so both must be in the binding.
                            val etRefundAmount = ViewBindings.findChildViewById<View>(root, requiredId) as CustomEditText?
                            if (etRefundAmount != null) {
                                requiredId = R.id.rb_mail_check
                                // Both radio buttons must exist, yet neither is passed to
                                // AlertBinding; only radioRefundGroup is.
                                val rbMailCheck = ViewBindings.findChildViewById<View>(root, requiredId) as RadioButton?
                                if (rbMailCheck != null) {
                                    requiredId = R.id.rb_wire_transfer
                                    val rbWireTransfer = ViewBindings.findChildViewById<View>(root, requiredId) as RadioButton?
                                    if (rbWireTransfer != null) {
                                        requiredId = R.id.radio_refund_group
                                        // The group is checked after its buttons, so a layout
                                        // missing rb_mail_check reports that ID even when the
                                        // group itself is present.
                                        val radioRefundGroup = ViewBindings.findChildViewById<View>(root, requiredId) as RadioGroup?
                                        if (radioRefundGroup != null) {
                                            requiredId = R.id.scroll_view
                                            // scrollView and toolBar are both kept and passed to
                                            // the binding.
                                            val scrollView = ViewBindings.findChildViewById<View>(root, requiredId) as ScrollView?
                                            if (scrollView != null) {
                                                requiredId = R.id.tool_bar
                                                val toolBar = ViewBindings.findChildViewById<View>(root, requiredId) as Toolbar?
                                                if (toolBar != null) {
                                                    // tv_6_mont, tv_add_info and tv_edit are checked
                                                    // inline without a local; they must exist but are
                                                    // not in the binding.
                                                    requiredId = R.id.tv_6_mont
                                                    if ((ViewBindings.findChildViewById<View>(root, requiredId) as CustomTextView?)
                                                        != null
                                                    ) {
                                                        requiredId = R.id.tv_add_info
                                                        if ((ViewBindings.findChildViewById<View>(root, requiredId) as CustomTextView?)
                                                            != null
                                                        ) {
                                                            requiredId = R.id.tv_edit
                                                            if ((ViewBindings.findChildViewById<View>(root, requiredId) as CustomTextView?)
                                                                != null
                                                            ) {
                                                                // txt_addr_address_label is likewise a presence-only
                                                                // check.
                                                                requiredId = R.id.txt_addr_address_label
                                                                if ((ViewBindings.findChildViewById<View>(
                                                                        root, requiredId
                                                                    ) as CustomTextView?) != null
                                                                ) {
                                                                    requiredId = R.id.txt_addr_city_label
                                                                    // Kept; EditTextWatcher hides this label after
                                                                    // etAddress changes.
                                                                    val txtAddrCityLabel = ViewBindings.findChildViewById<View>(
                                                                        root, requiredId
                                                                    ) as CustomTextView?
                                                                    if (txtAddrCityLabel != null) {
                                                                        requiredId = R.id.txt_addr_email_label
                                                                        val txtAddrEmailLabel = ViewBindings.findChildViewById<View>(
                                                                            root, requiredId
                                                                        ) as CustomTextView?
                                                                        if (txtAddrEmailLabel != null) {
                                                                            requiredId = R.id.txt_addr_name
                                                                            // Kept; EditTextWatcher hides this view after etCity
                                                                            // changes.
                                                                            val txtAddrName =
                                                                                ViewBindings.findChildViewById<View>(
                                                                                    root, requiredId
                                                                                ) as CustomTextView?
                                                                            if (txtAddrName != null) {
                                                                                requiredId = R.id.txt_addr_name_label
                                                                                // Kept; EditTextWatcher hides this label after
                                                                                // etPhone changes.
                                                                                val txtAddrNameLabel =
                                                                                    ViewBindings.findChildViewById<View>(
                                                                                        root, requiredId
                                                                                    ) as CustomTextView?
                                                                                if (txtAddrNameLabel != null) {
                                                                                    requiredId =
                                                                                        R.id.txt_addr_phone_label
                                                                                    // txtAddrEmailLabel above and this phone label are
                                                                                    // kept in the binding, though EditTextWatcher does
                                                                                    // not touch them.
                                                                                    val txtAddrPhoneLabel =
                                                                                        ViewBindings.findChildViewById<View>(
                                                                                            root, requiredId
                                                                                        ) as CustomTextView?
                                                                                    if (txtAddrPhoneLabel != null) {
                                                                                        requiredId =
                                                                                            R.id.txt_addr_state_label
                                                                                        // Kept; EditTextWatcher hides this label after
                                                                                        // etRefundAmount changes.
                                                                                        val txtAddrStateLabel =
                                                                                            ViewBindings.findChildViewById<View>(
                                                                                                root, requiredId
                                                                                            ) as CustomTextView?
                                                                                        if (txtAddrStateLabel != null) {
                                                                                            requiredId =
                                                                                                R.id.txt_addr_zip_label
                                                                                            // txt_addr_zip_label and the txt_refund views that
                                                                                            // follow are presence-only checks, like tv_6_mont.
                                                                                            if ((ViewBindings.findChildViewById<View>(
                                                                                                    root, requiredId
                                                                                                ) as CustomTextView?) != null
                                                                                            ) {
                                                                                                requiredId =
                                                                                                    R.id.txt_refund_cardholder
                                                                                                if ((ViewBindings.findChildViewById<View>(
                                                                                                        root, requiredId
                                                                                                    ) as CustomTextView?) != null
                                                                                                ) {
                                                                                                    requiredId =
                                                                                                        R.id.txt_refund_tag
                                                                                                    if ((ViewBindings.findChildViewById<View>(
                                                                                                            root, requiredId
                                                                                                        ) as CustomTextView?) != null
                                                                                                    ) {
                                                                                                        requiredId =
                                                                                                            R.id.txt_refund_title
                                                                                                        // txt_refund_title is the 25th and last lookup; once
                                                                                                        // it passes, every required view is known to exist.
                                                                                                        if ((ViewBindings.findChildViewById<View>(
                                                                                                                root, requiredId
                                                                                                            ) as CustomTextView?) != null
                                                                                                        ) {
                                                                                                            // Arguments are positional, so their order must
                                                                                                            // match AlertBinding's constructor; the cast throws
                                                                                                            // ClassCastException if the layout's root is not a
                                                                                                            // ConstraintLayout. Fifteen child views are passed,
                                                                                                            // and the other ten checked views are not.
                                                                                                            return AlertBinding(
                                                                                                                root as ConstraintLayout,
                                                                                                                btnCancel,
                                                                                                                etAddress,
                                                                                                                etAddress2,
                                                                                                                etCity,
                                                                                                                etPhone,
                                                                                                                etRefundAmount,
                                                                                                                radioRefundGroup,
                                                                                                                scrollView,
                                                                                                                toolBar,
                                                                                                                txtAddrCityLabel,
                                                                                                                txtAddrEmailLabel,
                                                                                                                txtAddrName,
                                                                                                                txtAddrNameLabel,
                                                                                                                txtAddrPhoneLabel,
                                                                                                                txtAddrStateLabel
                                                                                                            )
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into its
        // package:type/entry name for the message, and root cannot be null here since inflate
        // returned it.
        val missingId = root?.resources!!.getResourceName(requiredId)
        // Throwing rather than returning means a caller never receives a partly filled binding.
        throw NullPointerException("Missing required view with ID: $missingId")
    }

}
