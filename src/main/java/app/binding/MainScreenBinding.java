/*
 * Backs three screen layouts with one class. bind reads a ConstraintLayout-rooted layout into
 * variant 0, bindLinear reads a LinearLayout-rooted one into variant 2, and a constructor takes
 * ready-made views and nested bindings for variant 1. The eleven view fields are shared, so what
 * leadingView, actionView or the Object-typed parts hold depends on the variant, and readers must
 * check variant before casting. Both bind methods run a chain of nested id lookups, some kept and
 * some only checked, ending in one constructor call or one exception naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;


public final class MainScreenBinding implements ViewBinding {
    // Which of the layouts sharing this binding class was bound.
    public final int variant;
    public final ImageView imageView;
    public final CustomTextView textView;
    public final ViewGroup rootLayout;
    public final View leadingView;
    public final View actionView;
    /**
     * Typed as Object because variant 0 stores a NestedScrollView here, variant 1 a
     * ModeSwitchBinding and variant 2 a LinearLayout.
     */
    public final Object contentPart;
    public final ViewGroup containerLayout;
    /**
     * Holds a nested binding in variants 0 and 1 (DetailCardBinding and TabScreenBinding) but a
     * LinearLayout in variant 2.
     */
    public final Object includedPart;
    public final View detailView;
    /**
     * Holds a CustomTextView in variant 0, the second ModeSwitchBinding in variant 1 and a
     * LinearLayout in variant 2.
     */
    public final Object extraPart;
    public final View trailingView;

    /**
     * Variant 2 constructor, used by bindLinear. The second image goes to leadingView, and the
     * five linear layouts fill actionView, contentPart, containerLayout, includedPart and
     * extraPart in that order. The plain view becomes trailingView and the second text becomes
     * detailView.
     */
    public MainScreenBinding(LinearLayout linearLayout, ImageView imageView, ImageView imageView2, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, View view, CustomTextView customTextView, CustomTextView customTextView2) {
        this.variant = 2;
        this.rootLayout = linearLayout;
        this.imageView = imageView;
        this.leadingView = imageView2;
        this.actionView = linearLayout2;
        this.contentPart = linearLayout3;
        this.containerLayout = linearLayout4;
        this.includedPart = linearLayout5;
        this.extraPart = linearLayout6;
        this.trailingView = view;
        this.textView = customTextView;
        this.detailView = customTextView2;
    }

    /**
     * Lookups run in a fixed order, each nested in the previous one's null check, so the first
     * missing child decides the message. Of the fifteen ids checked, five are presence checks
     * only; the other ten results, including the card binding, reach the constructor.
     */
    public static MainScreenBinding bind(View view) {
        // id tracks the lookup in progress so the exception can name it. If both buttons exist but
        // 2131296495 is missing, the message is built from that id.
        int id = 2131296390;
        CustomButton customButton = (CustomButton) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296390);
        if (customButton != null) {
            id = 2131296391;
            CustomButton customButton2 = (CustomButton) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296391);
            if (customButton2 != null) {
                id = 2131296495;
                // The card view is only checked for presence and is not stored.
                if (((CardView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296495)) != null) {
                    id = 2131296770;
                    ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296770);
                    if (imageView != null) {
                        id = 2131296850;
                        NestedScrollView nestedScrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296850);
                        if (nestedScrollView != null) {
                            id = 2131296851;
                            RelativeLayout relativeLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296851);
                            if (relativeLayout != null) {
                                id = 2131296870;
                                // The included card is found as a plain View and bound with
                                // DetailCardBinding.bind before the remaining lookups run. That
                                // binding, not the view, is stored as includedPart.
                                View detailCardView = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296870);
                                if (detailCardView != null) {
                                    DetailCardBinding detailCard = DetailCardBinding.bind(detailCardView);
                                    id = 2131296877;
                                    // These three texts, like the last text lookup below, are
                                    // presence checks only; their views are not stored.
                                    if (((CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296877)) != null) {
                                        id = 2131296878;
                                        if (((CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296878)) != null) {
                                            id = 2131296879;
                                            if (((CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296879)) != null) {
                                                id = 2131297393;
                                                CustomTextView customTextView = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297393);
                                                if (customTextView != null) {
                                                    id = 2131297394;
                                                    CustomTextView customTextView2 = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297394);
                                                    if (customTextView2 != null) {
                                                        id = 2131297395;
                                                        CustomTextView customTextView3 = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297395);
                                                        if (customTextView3 != null) {
                                                            id = 2131297396;
                                                            CustomTextView customTextView4 = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297396);
                                                            if (customTextView4 != null) {
                                                                id = 2131297497;
                                                                if (((CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297497)) != null) {
                                                                    // The root is cast to ConstraintLayout, which
                                                                    // selects the variant 0 constructor and its getRoot
                                                                    // case. The four kept texts become textView,
                                                                    // detailView, extraPart and trailingView.
                                                                    return new MainScreenBinding((ConstraintLayout) view, customButton, customButton2, imageView, nestedScrollView, relativeLayout, detailCard, customTextView, customTextView2, customTextView3, customTextView4);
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
        // Reached only after a null lookup, while id still holds that lookup's id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Uses the same checked-chain pattern for the LinearLayout-rooted layout and produces variant
     * 2. Thirteen ids are looked up, and the last three are presence checks only.
     */
    public static MainScreenBinding bindLinear(View view) {
        int id = 2131296782;
        ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296782);
        if (imageView != null) {
            id = 2131296824;
            ImageView imageView2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296824);
            if (imageView2 != null) {
                id = 2131296897;
                LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296897);
                if (linearLayout != null) {
                    id = 2131296927;
                    LinearLayout linearLayout2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296927);
                    if (linearLayout2 != null) {
                        id = 2131296933;
                        LinearLayout linearLayout3 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296933);
                        if (linearLayout3 != null) {
                            id = 2131296974;
                            LinearLayout linearLayout4 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296974);
                            if (linearLayout4 != null) {
                                id = 2131296978;
                                LinearLayout linearLayout5 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131296978);
                                if (linearLayout5 != null) {
                                    id = 2131297024;
                                    // Fetched as a plain View with no cast, so any view type at
                                    // this id is accepted. It ends up as trailingView.
                                    View plainView = androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297024);
                                    if (plainView != null) {
                                        id = 2131297359;
                                        CustomTextView customTextView = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297359);
                                        if (customTextView != null) {
                                            id = 2131297468;
                                            CustomTextView customTextView2 = (CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297468);
                                            if (customTextView2 != null) {
                                                id = 2131297512;
                                                if (((CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297512)) != null) {
                                                    id = 2131297624;
                                                    if (((CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297624)) != null) {
                                                        id = 2131297654;
                                                        if (((CustomTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, 2131297654)) != null) {
                                                            // The root cast to LinearLayout must match the
                                                            // layout's top element, or this throws
                                                            // ClassCastException.
                                                            return new MainScreenBinding((LinearLayout) view, imageView, imageView2, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, plainView, customTextView, customTextView2);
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        // Variant 2 falls into the default branch, which casts to LinearLayout, matching
        // bindLinear's root. Variant 0 expects the ConstraintLayout from bind.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.rootLayout;
            case 1:
                return (LinearLayout) this.rootLayout;
            default:
                return (LinearLayout) this.rootLayout;
        }
    }

    /**
     * Variant 1 has no lookup method here, so callers build it from views and nested bindings. The
     * tab layout goes in actionView, the two ModeSwitchBinding objects in contentPart and
     * extraPart, the TabScreenBinding in includedPart and the pager in trailingView.
     */
    public MainScreenBinding(LinearLayout linearLayout, ImageView imageView, LinearLayout linearLayout2, TabLayout tabLayout, ModeSwitchBinding modeSwitchBinding, LinearLayout linearLayout3, TabScreenBinding tabScreenBinding, LinearLayout linearLayout4, ModeSwitchBinding modeSwitchBinding2, CustomTextView customTextView, ViewPager2 viewPager2) {
        this.variant = 1;
        this.rootLayout = linearLayout;
        this.imageView = imageView;
        this.leadingView = linearLayout2;
        this.actionView = tabLayout;
        this.contentPart = modeSwitchBinding;
        this.containerLayout = linearLayout3;
        this.includedPart = tabScreenBinding;
        this.detailView = linearLayout4;
        this.extraPart = modeSwitchBinding2;
        this.textView = customTextView;
        this.trailingView = viewPager2;
    }

    /**
     * Variant 0 constructor, reached from bind. The two buttons become leadingView and actionView,
     * the scroll view becomes contentPart and the relative layout becomes containerLayout.
     */
    public MainScreenBinding(ConstraintLayout constraintLayout, CustomButton customButton, CustomButton customButton2, ImageView imageView, NestedScrollView nestedScrollView, RelativeLayout relativeLayout, DetailCardBinding detailCardBinding, CustomTextView customTextView, CustomTextView customTextView2, CustomTextView customTextView3, CustomTextView customTextView4) {
        this.variant = 0;
        this.rootLayout = constraintLayout;
        this.leadingView = customButton;
        this.actionView = customButton2;
        this.imageView = imageView;
        this.contentPart = nestedScrollView;
        this.containerLayout = relativeLayout;
        this.includedPart = detailCardBinding;
        this.textView = customTextView;
        this.detailView = customTextView2;
        this.extraPart = customTextView3;
        this.trailingView = customTextView4;
    }
}
