/*
 * Inflates the vehicle detail layout and builds its binding, as a three-argument function that the
 * base fragment uses as its inflater. It inflates without attaching and adds the root to the
 * parent only when asked. It then checks each required child id in a fixed order and builds the
 * binding only when all of them are found. Several lookups only confirm that a view exists and do
 * not keep it, so the layout must still contain those views. On the first missing id, a
 * NullPointerException names that id's resource.
 */
package app.nets.vehicle

import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.renretia.unified.R
import app.binding.FragmentVehicleDetailBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import androidx.viewbinding.ViewBindings

object VehicleDetailInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentVehicleDetailBinding> {
  override fun invoke(
    p0: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): FragmentVehicleDetailBinding {
    // Passing parent with attachToRoot false lets the root's layout params be made for the parent
    // without adding the root yet.
    val root = p0.inflate(R.layout.fragment_vehicle_detail, parent, false)
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or !! throws.
      parent!!.addView(root)
    }
    // Look up each required child in turn; the id of the first missing one is reported
    var id = 2131296403
    // Each as-cast runs before its null check, so a view of the wrong type under an id throws
    // ClassCastException instead of reaching the missing-view message.
    if ((ViewBindings.findChildViewById<View>(root, 2131296403) as ToggleButton?) != null) {
      id = 2131296436
      val reinstateButton = ViewBindings.findChildViewById<View>(root, 2131296436) as CustomButton?
      if (reinstateButton != null) {
        id = 2131296437
        val removeButton = ViewBindings.findChildViewById<View>(root, 2131296437) as CustomButton?
        if (removeButton != null) {
          id = 2131296595
          // These four lookups test presence with no type cast, so any view type under these ids
          // passes.
          if (ViewBindings.findChildViewById<View>(root, 2131296595) != null) {
            id = 2131296596
            if (ViewBindings.findChildViewById<View>(root, 2131296596) != null) {
              id = 2131296597
              if (ViewBindings.findChildViewById<View>(root, 2131296597) != null) {
                id = 2131296598
                if (ViewBindings.findChildViewById<View>(root, 2131296598) != null) {
                  id = 2131296849
                  if ((ViewBindings.findChildViewById<View>(root, 2131296849) as FrameLayout?) != null) {
                    id = 2131296853
                    if ((ViewBindings.findChildViewById<View>(root, 2131296853) as NestedScrollView?) != null) {
                      id = 2131297177
                      val infoLayout = ViewBindings.findChildViewById<View>(root, 2131297177) as RelativeLayout?
                      if (infoLayout != null) {
                        id = 2131297313
                        val toolbar = ViewBindings.findChildViewById<View>(root, 2131297313) as Toolbar?
                        if (toolbar != null) {
                          id = 2131297471
                          val iuNumberText = ViewBindings.findChildViewById<View>(root, 2131297471) as CustomTextView?
                          if (iuNumberText != null) {
                            id = 2131297492
                            if ((ViewBindings.findChildViewById<View>(root, 2131297492) as CustomTextView?) != null) {
                              id = 2131297496
                              if ((ViewBindings.findChildViewById<View>(root, 2131297496) as CustomTextView?) != null) {
                                id = 2131297498
                                if ((ViewBindings.findChildViewById<View>(root, 2131297498) as CustomTextView?) != null) {
                                  id = 2131297505
                                  if ((ViewBindings.findChildViewById<View>(root, 2131297505) as CustomTextView?) != null) {
                                    id = 2131297528
                                    val ownerIdText = ViewBindings.findChildViewById<View>(root, 2131297528) as CustomTextView?
                                    if (ownerIdText != null) {
                                      id = 2131297598
                                      val statusText = ViewBindings.findChildViewById<View>(root, 2131297598) as CustomTextView?
                                      if (statusText != null) {
                                        id = 2131297618
                                        if ((ViewBindings.findChildViewById<View>(root, 2131297618) as CustomTextView?) != null) {
                                          id = 2131297636
                                          val updateIuNumberText =
                                            ViewBindings.findChildViewById<View>(root, 2131297636) as CustomTextView?
                                          if (updateIuNumberText != null) {
                                            id = 2131297637
                                            val updateVehicleNumberText =
                                              ViewBindings.findChildViewById<View>(root, 2131297637) as CustomTextView?
                                            if (updateVehicleNumberText != null) {
                                              id = 2131297650
                                              val vehicleNumberText =
                                                ViewBindings.findChildViewById<View>(root, 2131297650) as CustomTextView?
                                              if (vehicleNumberText != null) {
                                                // The root must be a LinearLayout. Of the twenty-two
                                                // views checked above, the binding keeps ten plus
                                                // the root; these are the views
                                                // VehicleDetailFragment reads.
                                                return FragmentVehicleDetailBinding(root as LinearLayout,
                                                  reinstateButton, removeButton, infoLayout, toolbar,
                                                  iuNumberText, ownerIdText, statusText, updateIuNumberText,
                                                  updateVehicleNumberText, vehicleNumberText)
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
    // id holds the last value assigned, which is the id whose lookup returned null.
    // getResourceName throws Resources.NotFoundException if that id has no resource name.
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
