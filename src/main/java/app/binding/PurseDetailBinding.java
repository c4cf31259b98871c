/*
 * Inflates a screen layout and binds its views, including three included layouts that each get
 * their own nested binding. inflate looks up the root's children in order. For the detail, header
 * and footer includes it checks that include's own children, builds a PanelSectionBinding,
 * ItemRowBinding or FourSectionBinding, and then carries on with the root. Nested labeled blocks
 * keep one id variable per layout, so the first missing view is reported with a resource name from
 * the layout it belongs to. The result holds these nested bindings alongside the list, toolbar and
 * title.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

import androidx.viewbinding.ViewBindings;

public final class PurseDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PanelSectionBinding detail;

  @NonNull
  public final PanelSectionBinding detailView1;

  @NonNull
  public final ItemRowBinding header;

  @NonNull
  public final FourSectionBinding itemRowFooter;

  /**
   * The constructor assigns the same RecyclerView to this field and to recyclerView, so both names
   * reach one list.
   */
  @NonNull
  public final RecyclerView layoutCpnItemListRcvView;

  /** The history list under the name its screen and ActionTask kind 5 use. */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvTitle;

  public PurseDetailBinding(@NonNull LinearLayout rootView, @NonNull PanelSectionBinding detail,
      @NonNull PanelSectionBinding detailView1, @NonNull ItemRowBinding header,
      @NonNull FourSectionBinding itemRowFooter,
      @NonNull RecyclerView layoutCpnItemListRcvView, @NonNull Toolbar toolbar,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.detail = detail;
    this.detailView1 = detailView1;
    this.header = header;
    this.itemRowFooter = itemRowFooter;
    this.layoutCpnItemListRcvView = layoutCpnItemListRcvView;
    this.recyclerView = layoutCpnItemListRcvView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static PurseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout parameters, and attaching is done by
    // hand below. If attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(2131493002, parent, false);
    if (attachToParent) {
      // The root is added before any lookup, so a missing view still throws after the root is
      // already in parent.
      parent.addView(root);
    }
    int id;
    missingId: {
      id = 2131296491;
      View detail = ViewBindings.findChildViewById(root, id);
      if (detail == null) {
        break missingId;
      }

      // Views of an included layout are reported by that layout's own ids
      int detailId;
      // detailId tracks lookups inside the detail include. A break here is reported using the
      // detail view's resources and this id, not the root's id.
      detailMissingId: {
        detailId = 2131296428;
        CustomButton detailButton = (CustomButton) ViewBindings.findChildViewById(detail, detailId);
        if (detailButton == null) {
          break detailMissingId;
        }

        detailId = 2131296687;
        // The Flow, the RelativeLayout and the last text view of this include are only checked for
        // presence and are not kept.
        if ((Flow) ViewBindings.findChildViewById(detail, detailId) == null) {
          break detailMissingId;
        }

        detailId = 2131296946;
        ConstraintLayout detailCardInfo =
            (ConstraintLayout) ViewBindings.findChildViewById(detail, detailId);
        if (detailCardInfo == null) {
          break detailMissingId;
        }

        detailId = 2131297156;
        if ((RelativeLayout) ViewBindings.findChildViewById(detail, detailId) == null) {
          break detailMissingId;
        }

        detailId = 2131297362;
        CustomTextView detailTextView1 =
            (CustomTextView) ViewBindings.findChildViewById(detail, detailId);
        if (detailTextView1 == null) {
          break detailMissingId;
        }

        detailId = 2131297456;
        CustomTextView detailTextView2 =
            (CustomTextView) ViewBindings.findChildViewById(detail, detailId);
        if (detailTextView2 == null) {
          break detailMissingId;
        }

        detailId = 2131297539;
        CustomTextView detailTextView3 =
            (CustomTextView) ViewBindings.findChildViewById(detail, detailId);
        if (detailTextView3 == null) {
          break detailMissingId;
        }

        detailId = 2131297632;
        if ((CustomTextView) ViewBindings.findChildViewById(detail, detailId) == null) {
          break detailMissingId;
        }

        // The included root is cast to ConstraintLayout, matching PanelSectionBinding's case 1.
        // The CustomButton fills the button slot and the three text views fill the text slots.
        PanelSectionBinding bindingDetail = new PanelSectionBinding((ConstraintLayout) detail,
            detailButton, detailCardInfo, detailTextView1, detailTextView2, detailTextView3, 1);

        // Root-level lookups continue inside the nested blocks but still break to missingId, whose
        // handler names the id through the root's resources.
        id = 2131297069;
        View detailView1 = ViewBindings.findChildViewById(root, id);
        if (detailView1 == null) {
          break missingId;
        }

        // bind does its own checks and throws its own missing-view exception. This method neither
        // catches it nor records a separate id for it.
        PanelSectionBinding bindingDetailView1 = PanelSectionBinding.bind(detailView1);
        id = 2131297070;
        View header = ViewBindings.findChildViewById(root, id);
        if (header == null) {
          break missingId;
        }

        int headerId;
        headerMissingId: {
          headerId = 2131296766;
          // The two ImageViews of the header are required but not kept. The ItemRowBinding below
          // gets only the three text views.
          if ((ImageView) ViewBindings.findChildViewById(header, headerId) == null) {
            break headerMissingId;
          }

          headerId = 2131296771;
          if ((ImageView) ViewBindings.findChildViewById(header, headerId) == null) {
            break headerMissingId;
          }

          headerId = 2131297358;
          CustomTextView headerTextView1 =
              (CustomTextView) ViewBindings.findChildViewById(header, headerId);
          if (headerTextView1 == null) {
            break headerMissingId;
          }

          headerId = 2131297381;
          CustomTextView headerTextView2 =
              (CustomTextView) ViewBindings.findChildViewById(header, headerId);
          if (headerTextView2 == null) {
            break headerMissingId;
          }

          headerId = 2131297384;
          CustomTextView headerTextView3 =
              (CustomTextView) ViewBindings.findChildViewById(header, headerId);
          if (headerTextView3 == null) {
            break headerMissingId;
          }

          // The three-text constructor fixes variant 4 and puts the third text view in the image
          // slot, so the header root must be a LinearLayout.
          ItemRowBinding bindingHeader = new ItemRowBinding((LinearLayout) header,
              headerTextView1, headerTextView2, headerTextView3);

          id = 2131297081;
          View itemRowFooter = ViewBindings.findChildViewById(root, id);
          if (itemRowFooter == null) {
            break missingId;
          }

          int footerId;
          footerMissingId: {
            footerId = 2131296894;
            LinearLayout footerSection1 =
                (LinearLayout) ViewBindings.findChildViewById(itemRowFooter, footerId);
            if (footerSection1 == null) {
              break footerMissingId;
            }

            footerId = 2131296941;
            LinearLayout footerSection2 =
                (LinearLayout) ViewBindings.findChildViewById(itemRowFooter, footerId);
            if (footerSection2 == null) {
              break footerMissingId;
            }

            footerId = 2131296942;
            LinearLayout footerSection3 =
                (LinearLayout) ViewBindings.findChildViewById(itemRowFooter, footerId);
            if (footerSection3 == null) {
              break footerMissingId;
            }

            footerId = 2131297345;
            // Three text views of the footer are checked but not kept, since FourSectionBinding
            // stores only the root and three sections.
            if ((CustomTextView) ViewBindings.findChildViewById(itemRowFooter, footerId) == null) {
              break footerMissingId;
            }

            footerId = 2131297359;
            if ((CustomTextView) ViewBindings.findChildViewById(itemRowFooter, footerId) == null) {
              break footerMissingId;
            }

            footerId = 2131297456;
            if ((CustomTextView) ViewBindings.findChildViewById(itemRowFooter, footerId) == null) {
              break footerMissingId;
            }

            FourSectionBinding bindingItemRowFooter = new FourSectionBinding(
                (LinearLayout) itemRowFooter, footerSection1, footerSection2, footerSection3, 0);

            id = 2131297140;
            RecyclerView layoutCpnItemListRcvView =
                (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (layoutCpnItemListRcvView == null) {
              break missingId;
            }

            id = 2131297313;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, id);
            if (toolbar == null) {
              break missingId;
            }

            // This root-level text view is required but not kept. tvTitle is the only root text
            // view stored.
            id = 2131297568;
            if ((CustomTextView) ViewBindings.findChildViewById(root, id) == null) {
              break missingId;
            }

            id = 2131297656;
            CustomTextView tvTitle = (CustomTextView) ViewBindings.findChildViewById(root, id);
            if (tvTitle == null) {
              break missingId;
            }

            // Reached only after every root, detail, header and footer lookup succeeds. The root
            // is cast to LinearLayout to fill rootView.
            return new PurseDetailBinding((LinearLayout) root, bindingDetail, bindingDetailView1,
                bindingHeader, bindingItemRowFooter, layoutCpnItemListRcvView, toolbar, tvTitle);
          }
          // Each handler sits after its block and reads that block's id, so a missing footer view
          // is named through itemRowFooter's resources with footerId.
          String missingId = itemRowFooter.getResources().getResourceName(footerId);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        String missingId = header.getResources().getResourceName(headerId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      String missingId = detail.getResources().getResourceName(detailId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The outermost handler covers every root-level lookup, including those made inside the nested
    // blocks.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
