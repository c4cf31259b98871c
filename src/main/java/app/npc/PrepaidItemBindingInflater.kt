/*
 * Inflates one layout, confirms that every child view it needs is present by looking each ID up in
 * turn, and assembles the found views into a PrepaidItemBinding. Lookups run against the inflated
 * root, except for a nested section. That section's children are searched within the section's own
 * view and wrapped first in a FiveSectionBinding, which is then passed into the outer binding. The
 * first missing view stops the work with a NullPointerException built by missingView, and a root
 * or section that is not a LinearLayout fails with a ClassCastException at its cast. As a function
 * object, it can be passed wherever a (LayoutInflater, ViewGroup?, Boolean) factory for this
 * binding is expected.
 */
package app.npc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding.FiveSectionBinding
import app.binding.PrepaidItemBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Inflates the prepaid item layout and binds its views, failing on any missing required view.
 */
object PrepaidItemBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> PrepaidItemBinding {
    /**
     * Returns a new binding on every call, and nothing is cached between calls. When
     * attachToParent is true the parent must be non-null, since a null parent reaches the non-null
     * assertion and throws right after inflation.
     */
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): PrepaidItemBinding {
        // Passing the parent with attachToRoot false lets the inflater build layout params from
        // the parent without adding the view. The returned view is then always the inflated root,
        // and attaching stays under this method's control.
        val inflate = layoutInflater.inflate(2131493222, viewGroup, false)
        if (attachToParent) {
            // The view is added before any lookup runs, so if a later lookup throws, the partly
            // bound view remains in the parent.
            viewGroup!!.addView(inflate)
        }
        // Each lookup searches the children of the given root and their descendants, not the root
        // itself, and the first absent ID ends the whole method. The order of these statements
        // therefore decides which missing ID is reported when several are absent.
        val relativeLayout = ViewBindings.findChildViewById<RelativeLayout>(inflate, 2131296325)
            ?: throw missingView(inflate, 2131296325)
        // The found view is not kept, yet its absence still fails inflation, so the layout must
        // keep this ID even though nothing from it is passed to the binding.
        ViewBindings.findChildViewById<LinearLayout>(inflate, 2131296326)
            ?: throw missingView(inflate, 2131296326)
        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(inflate, 2131296328)
            ?: throw missingView(inflate, 2131296328)
        val customButton = ViewBindings.findChildViewById<CustomButton>(inflate, 2131296375)
            ?: throw missingView(inflate, 2131296375)
        // Typed as a plain View here and only cast to LinearLayout when the section binding is
        // built. A wrong type therefore surfaces only after all of the section's children have
        // been found.
        val sectionView = ViewBindings.findChildViewById<View>(inflate, 2131296486)
            ?: throw missingView(inflate, 2131296486)

        // Views of the nested section are looked up (and reported) against the section itself
        ViewBindings.findChildViewById<ImageView>(sectionView, 2131296782)
            ?: throw missingView(sectionView, 2131296782)
        ViewBindings.findChildViewById<LinearLayout>(sectionView, 2131296927)
            ?: throw missingView(sectionView, 2131296927)
        val sectionLayout1 = ViewBindings.findChildViewById<LinearLayout>(sectionView, 2131296951)
            ?: throw missingView(sectionView, 2131296951)
        val sectionLayout2 = ViewBindings.findChildViewById<LinearLayout>(sectionView, 2131296955)
            ?: throw missingView(sectionView, 2131296955)
        val sectionLayout3 = ViewBindings.findChildViewById<LinearLayout>(sectionView, 2131296957)
            ?: throw missingView(sectionView, 2131296957)
        val sectionLayout4 = ViewBindings.findChildViewById<LinearLayout>(sectionView, 2131296958)
            ?: throw missingView(sectionView, 2131296958)
        ViewBindings.findChildViewById<View>(sectionView, 2131297024)
            ?: throw missingView(sectionView, 2131297024)
        ViewBindings.findChildViewById<CustomTextView>(sectionView, 2131297359)
            ?: throw missingView(sectionView, 2131297359)
        ViewBindings.findChildViewById<CustomTextView>(sectionView, 2131297468)
            ?: throw missingView(sectionView, 2131297468)
        ViewBindings.findChildViewById<CustomTextView>(sectionView, 2131297512)
            ?: throw missingView(sectionView, 2131297512)
        ViewBindings.findChildViewById<CustomTextView>(sectionView, 2131297624)
            ?: throw missingView(sectionView, 2131297624)
        ViewBindings.findChildViewById<CustomTextView>(sectionView, 2131297654)
            ?: throw missingView(sectionView, 2131297654)
        // Only the section root and four of its layouts are passed on; the section's other
        // required children are checked but dropped.
        val sectionBinding = FiveSectionBinding(
            sectionView as LinearLayout,
            sectionLayout1, sectionLayout2, sectionLayout3, sectionLayout4, 0
        )

        // From here, lookups return to the inflated root.
        ViewBindings.findChildViewById<RelativeLayout>(inflate, 2131296683)
            ?: throw missingView(inflate, 2131296683)
        val imageView1 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296755)
            ?: throw missingView(inflate, 2131296755)
        val imageView2 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296756)
            ?: throw missingView(inflate, 2131296756)
        val imageView3 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296761)
            ?: throw missingView(inflate, 2131296761)
        val imageView4 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296784)
            ?: throw missingView(inflate, 2131296784)
        val imageView5 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296785)
            ?: throw missingView(inflate, 2131296785)
        val imageView6 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296804)
            ?: throw missingView(inflate, 2131296804)
        val imageView7 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296805)
            ?: throw missingView(inflate, 2131296805)
        val imageView8 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296807)
            ?: throw missingView(inflate, 2131296807)
        val imageView9 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296808)
            ?: throw missingView(inflate, 2131296808)
        val imageView10 = ViewBindings.findChildViewById<ImageView>(inflate, 2131296822)
            ?: throw missingView(inflate, 2131296822)
        val relativeLayout2 = ViewBindings.findChildViewById<RelativeLayout>(inflate, 2131296843)
            ?: throw missingView(inflate, 2131296843)
        ViewBindings.findChildViewById<View>(inflate, 2131296883)
            ?: throw missingView(inflate, 2131296883)
        val linearLayout2 = ViewBindings.findChildViewById<LinearLayout>(inflate, 2131296948)
            ?: throw missingView(inflate, 2131296948)
        // The root cast sits between lookups, so a root that is not a LinearLayout throws only
        // after every earlier view has been found, and the later lookups are never reached.
        val rootLayout = inflate as LinearLayout
        ViewBindings.findChildViewById<LinearLayout>(inflate, 2131296952)
            ?: throw missingView(inflate, 2131296952)
        ViewBindings.findChildViewById<LinearLayout>(inflate, 2131296953)
            ?: throw missingView(inflate, 2131296953)
        ViewBindings.findChildViewById<LinearLayout>(inflate, 2131296954)
            ?: throw missingView(inflate, 2131296954)
        ViewBindings.findChildViewById<LinearLayout>(inflate, 2131296956)
            ?: throw missingView(inflate, 2131296956)
        val linearLayout3 = ViewBindings.findChildViewById<LinearLayout>(inflate, 2131296963)
            ?: throw missingView(inflate, 2131296963)
        ViewBindings.findChildViewById<FrameLayout>(inflate, 2131297154)
            ?: throw missingView(inflate, 2131297154)
        val relativeLayout3 = ViewBindings.findChildViewById<RelativeLayout>(inflate, 2131297176)
            ?: throw missingView(inflate, 2131297176)
        val customButton2 = ViewBindings.findChildViewById<CustomButton>(inflate, 2131297190)
            ?: throw missingView(inflate, 2131297190)
        val textView = ViewBindings.findChildViewById<TextView>(inflate, 2131297232)
            ?: throw missingView(inflate, 2131297232)
        val customTextView1 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297385)
            ?: throw missingView(inflate, 2131297385)
        val customTextView2 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297386)
            ?: throw missingView(inflate, 2131297386)
        val customTextView3 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297392)
            ?: throw missingView(inflate, 2131297392)
        val customTextView4 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297423)
            ?: throw missingView(inflate, 2131297423)
        val customTextView5 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297520)
            ?: throw missingView(inflate, 2131297520)
        val customTextView6 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297544)
            ?: throw missingView(inflate, 2131297544)
        val customTextView7 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297545)
            ?: throw missingView(inflate, 2131297545)
        val customTextView8 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297548)
            ?: throw missingView(inflate, 2131297548)
        ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297549)
            ?: throw missingView(inflate, 2131297549)
        val customTextView9 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297552)
            ?: throw missingView(inflate, 2131297552)
        ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297567)
            ?: throw missingView(inflate, 2131297567)
        val customTextView10 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297615)
            ?: throw missingView(inflate, 2131297615)
        val customTextView11 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297623)
            ?: throw missingView(inflate, 2131297623)
        val customTextView12 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297631)
            ?: throw missingView(inflate, 2131297631)
        ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297632)
            ?: throw missingView(inflate, 2131297632)
        val customTextView13 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297656)
            ?: throw missingView(inflate, 2131297656)
        val customTextView14 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297659)
            ?: throw missingView(inflate, 2131297659)
        val customTextView15 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297661)
            ?: throw missingView(inflate, 2131297661)
        val customTextView16 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297662)
            ?: throw missingView(inflate, 2131297662)
        // Arguments are positional, and many share a type (ten ImageViews, sixteen
        // CustomTextViews). Reordering them still compiles but binds views to other fields.
        return PrepaidItemBinding(
            rootLayout, relativeLayout, linearLayout,
            customButton, sectionBinding, imageView1, imageView2, imageView3, imageView4,
            imageView5, imageView6, imageView7, imageView8, imageView9,
            imageView10, relativeLayout2, linearLayout2, linearLayout3,
            relativeLayout3, customButton2, textView, customTextView1,
            customTextView2, customTextView3, customTextView4, customTextView5, customTextView6,
            customTextView7, customTextView8, customTextView9, customTextView10, customTextView11,
            customTextView12, customTextView13, customTextView14, customTextView15, customTextView16
        )
    }

    /**
     * Returns the exception rather than throwing it, so each call site reads as throw
     * missingView(...) and the elvis branch is seen as non-returning. The message is the fixed
     * prefix plus the full resource name in package:type/entry form. An ID unknown to the
     * resources makes getResourceName throw Resources.NotFoundException instead.
     */
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
