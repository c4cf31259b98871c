package app.nfc.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.binding.NfcScanBottomlayoutBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Builds the binding for FlashPayModeSheet. The inflated root must be a LinearLayoutCompat, or the
 * cast at the return throws ClassCastException.
 */
internal object NfcScanBindingFactory :
    (LayoutInflater, ViewGroup?, Boolean) -> NfcScanBottomlayoutBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): NfcScanBottomlayoutBinding {
        // Inflate the primary layout using passed layoutInflater and container details
        val rootView =
            p1.inflate(2131493171, p2, false)

        // If the rootView needs to be set, add it to the container provided
        if (p3) {
            // A true p3 with a null p2 throws here.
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

        // A missing view throws NullPointerException naming its resource, rather than failing
        // later on first use.
        val ready: CustomTextView = rootView.findViewById(2131297585)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    rootView.resources.getResourceName(
                        2131297585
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
        return NfcScanBottomlayoutBinding(
            rootView as LinearLayoutCompat,
            button,
            ready,
        )
    }
}
