package sheet

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renretia.unified.R

/**
 * Sheet shown while a scan-to-pay payment is being processed (Scan2PayConfirmFragment): a spinner
 * and a message; the user cannot dismiss it, the confirm screen closes it when the reply arrives.
 */
class ProcessingBottomSheet : BottomSheetDialogFragment() {

    val isDialogShowing: Boolean
        get() = dialog?.isShowing == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = context.getString(R.string.s2p_processing_payment)
                gravity = Gravity.CENTER
            })
        }
    }
}
