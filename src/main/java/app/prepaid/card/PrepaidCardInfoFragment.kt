/*
 * Shows prepaid card information in a bottom sheet, choosing the view by a type string read from
 * the arguments. onCreate stores it before onCreateView runs; "NPC", any other value and a missing
 * argument all inflate PrepaidCardInformationBinding and return its root, while "NFP" inflates a
 * layout by raw id and checks its children by hand.
 */
package app.prepaid.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import app.base.fragment.BaseBottomSheetFragment
import com.renretia.unified.databinding.PrepaidCardInformationBinding
import com.renretia.unified.nets.customview.CustomTextView

class PrepaidCardInfoFragment : BaseBottomSheetFragment<PrepaidCardInformationBinding>(
    PrepaidCardInfoInflater.INFLATOR,
    true
) {

    private var screenType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenType = arguments?.getString(".args.TYPE")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return when(screenType) {
            "NPC" -> {
                // The binding is not kept; only its root view is returned.
                val binding = PrepaidCardInformationBinding.inflate(inflater, container, false)
                binding.root
            }

            "NFP" -> {
                // Inflates the layout and verifies that its required child views are present
                val view = inflater.inflate(2131493180, container, false)
                // missingId moves to the next child id after each one is found, so it names the
                // first absent view when the chain stops.
                var missingId = 2131297108
                if (ViewBindings.findChildViewById<View>(view, 2131297108) != null) {
                    missingId = 2131297618
                    if (ViewBindings.findChildViewById<CustomTextView>(view, 2131297618) != null) {
                        missingId = 2131297668
                        if (ViewBindings.findChildViewById<CustomTextView>(view, 2131297668) != null) {
                            // The layout's root must be a LinearLayoutCompat, or this cast throws.
                            return view as LinearLayoutCompat
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            else ->  {
                val binding = PrepaidCardInformationBinding.inflate(inflater, container, false)
                binding.root
            }
        }

    }


}
