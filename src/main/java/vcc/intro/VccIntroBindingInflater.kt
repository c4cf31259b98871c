/*
 * Binds the intro screen by hand. It inflates the layout, attaches it to the container if asked,
 * and checks that every required view exists. Only the root, button, checkBox, toolbar, termsText
 * and laterText are kept in the FragmentVccIntroBinding. Any missing view throws a
 * NullPointerException built by fail.
 */
package vcc.intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentVccIntroBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object VccIntroBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentVccIntroBinding {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentVccIntroBinding {

        // Inflating without attaching returns the layout root itself. The container is then
        // required, through !!, only when attachToParent is true.
        val rootView = inflater.inflate(R.layout.fragment_vcc_intro, container, false)
        if (attachToParent) {
            container!!.addView(rootView)
        }

        val button = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.button) as CustomButton? ?: throw fail(rootView, R.id.button)
        val checkBox = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.checkBox) as CheckBox? ?: throw fail(rootView, R.id.checkBox)

        // line1 and line2 are checked for presence only and not kept.
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.line1) as LinearLayout? ?: throw fail(rootView, R.id.line1)
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.line2) as LinearLayout? ?: throw fail(rootView, R.id.line2)
        val toolbar = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.toolbar) as Toolbar? ?: throw fail(rootView, R.id.toolbar)

        // headerText, text1 to text4 and the other discarded lookups below only confirm that the
        // layout still contains these views.
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.headerText) as CustomTextView? ?: throw fail(rootView, R.id.headerText)
        val termsText = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.termsText) as CustomTextView? ?: throw fail(rootView, R.id.termsText)
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.text1) as CustomTextView? ?: throw fail(rootView, R.id.text1)
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.text2) as CustomTextView? ?: throw fail(rootView, R.id.text2)
        val laterText = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.laterText) as CustomTextView? ?: throw fail(rootView, R.id.laterText)
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.text3) as CustomTextView? ?: throw fail(rootView, R.id.text3)
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.text4) as CustomTextView? ?: throw fail(rootView, R.id.text4)

        // The layout root must be a ConstraintLayout, or the cast throws ClassCastException.
        return FragmentVccIntroBinding(
            rootView as ConstraintLayout,
            button,
            checkBox,
            toolbar,
            termsText,
            laterText,
        )
    }

    /**
     * Returns the exception so that callers can throw it inside the elvis expression. An unknown
     * ID makes getResourceName throw Resources.NotFoundException.
     */
    private fun fail(rootView: View, id: Int): NullPointerException {
        val name = rootView.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $name");
    }
}
