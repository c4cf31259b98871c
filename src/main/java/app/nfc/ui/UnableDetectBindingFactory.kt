/*
 * Builds the view binding for the not-detected bottom sheet by inflating its layout and looking up
 * each required child view by resource id. Inflation always passes false for attaching and then
 * adds the root to p2 by hand when p3 is true, so rootView is always the inflated layout itself.
 * Each lookup fails fast with a NullPointerException that names the missing resource. The root
 * must be a LinearLayoutCompat, or the final cast throws.
 */
package app.nfc.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.binding.NfcUnableDetectBottomsheetBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

internal object UnableDetectBindingFactory :
    (LayoutInflater, ViewGroup?, Boolean) -> NfcUnableDetectBottomsheetBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): NfcUnableDetectBottomsheetBinding {
        // Inflate the primary layout using passed layoutInflater and container details
        val rootView =
            p1.inflate(2131493177, p2, false)

        // If the rootView needs to be set, add it to the container provided
        if (p3) {
            // p2 must be non-null when p3 is true, or the !! throws before any view lookup.
            p2!!.addView(rootView)
        }

        // Find the required views within the root layout
        val button: CustomButton = rootView.findViewById(2131296388)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(
                        2131296388
                    )
                }"
            )

        val button2: CustomButton = rootView.findViewById(2131296462)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(
                        2131296462
                    )
                }"
            )

        // Required like the buttons: a layout without this id makes the factory throw.
        val tapLine: View = rootView.findViewById(2131297108)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(
                        2131297108
                    )
                }"
            )

        val unabletoDetect: CustomTextView = rootView.findViewById(2131297618)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(
                        2131297618
                    )
                }"
            )

        // Return the binding instance with all required views
        return NfcUnableDetectBottomsheetBinding(
            rootView as LinearLayoutCompat,
            button,
            button2,
        )
    }
}
