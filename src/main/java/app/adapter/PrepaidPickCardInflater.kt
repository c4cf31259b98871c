/*
 * Inflates the card_radio row layout into a CardRadioBinding. It first resolves the included
 * header into a HeaderBinding, then the row's own card, content, radio and divider views. Each
 * nested chain records the id it is about to look up, so the first view not found is named in the
 * thrown exception. The header chain keeps its own id and resolves names through the header view,
 * so a missing header child is reported separately from a missing row view.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.CardRadioBinding
import app.binding.HeaderBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import androidx.viewbinding.ViewBindings

object PrepaidPickCardInflater : Function3<LayoutInflater, ViewGroup?, Boolean, CardRadioBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): CardRadioBinding {
        // The view is inflated detached so lookups can run first. p3 true requires a non-null p2,
        // or the !! throws.
        val v = p1.inflate(R.layout.card_radio, p2, false)
        if (p3) {
            p2!!.addView(v)
        }
        // Id of the view being looked up, reported by name when it is missing
        var id = 2131296493
        // If the include itself is missing, control skips to the end and the outer id names it.
        val headerView = ViewBindings.findChildViewById<View>(v, 2131296493)
        if (headerView != null) {
            // Views of the included header are reported against the header itself
            var headerId = 2131296564
            var header: HeaderBinding? = null
            if (ViewBindings.findChildViewById<CardView>(headerView, 2131296564) != null) {
                headerId = 2131296767
                val logo: ImageView? = ViewBindings.findChildViewById(headerView, 2131296767)
                if (logo != null) {
                    headerId = 2131296828
                    val icon: ImageView? = ViewBindings.findChildViewById(headerView, 2131296828)
                    if (icon != null) {
                        // The header root must be a RelativeLayout, otherwise this throws
                        // ClassCastException partway through the chain.
                        val headerLayout = headerView as RelativeLayout
                        headerId = 2131296934
                        if (ViewBindings.findChildViewById<LinearLayout>(headerView, 2131296934) != null) {
                            headerId = 2131297171
                            if (ViewBindings.findChildViewById<RelativeLayout>(headerView, 2131297171) != null) {
                                headerId = 2131297362
                                val title: CustomTextView? = ViewBindings.findChildViewById(headerView, 2131297362)
                                if (title != null) {
                                    headerId = 2131297513
                                    val subtitle: CustomTextView? = ViewBindings.findChildViewById(headerView, 2131297513)
                                    if (subtitle != null) {
                                        headerId = 2131297632
                                        if (ViewBindings.findChildViewById<CustomTextView>(headerView, 2131297632) != null) {
                                            header = HeaderBinding(headerLayout, logo, icon, title, subtitle, 4)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // header stays null if any of the eight header lookups failed, and headerId then holds
            // the one that failed.
            if (header == null) {
                val resourceName = headerView.resources.getResourceName(headerId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            id = 2131296565
            val cardView: CardView? = ViewBindings.findChildViewById(v, 2131296565)
            if (cardView != null) {
                id = 2131296908
                val content: LinearLayout? = ViewBindings.findChildViewById(v, 2131296908)
                if (content != null) {
                    id = 2131297131
                    val radio: RadioButton? = ViewBindings.findChildViewById(v, 2131297131)
                    if (radio != null) {
                        id = 2131297219
                        val divider = ViewBindings.findChildViewById<View>(v, 2131297219)
                        if (divider != null) {
                            // The row root must be a ConstraintLayout for this cast.
                            return CardRadioBinding(v as ConstraintLayout, header, cardView, content, radio, divider)
                        }
                    }
                }
            }
        }
        // Reached when the header include or any row view is missing; the name comes from the last
        // recorded outer id.
        val resourceName = v.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
