/*
 * Shows a tooltip from tooltip_pop_up in a PopupWindow, placed above an anchor image or, if there
 * is too little room, below an alternate anchor. show() stores the given views in public fields,
 * makes the primary and secondary views visible and tints the highlight views. It also makes a
 * button unclickable, and 20 ms later reveals the chosen anchor and the message. Every dismissal,
 * by dismiss() or an outside touch, hides the anchor image and posts an ActionTask with this
 * instance 100 ms later.
 */
package app.base.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.Gravity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.work.ActionTask
import com.renretia.unified.nets.R
import com.renretia.unified.nets.customview.CustomButton

/**
 * Constructing one inflates the layout and sets the message at once; nothing appears until show()
 * is called.
 */
class CustomPopup(context: Context, message: String?) : PopupWindow.OnDismissListener {
    ///
    ///  The PopupWindow for showing the tooltip.
    ///
    val popupWindow: PopupWindow = PopupWindow(context)

    ///
    ///  The layout that will be shown in the Popup
    ///
    private val contentView: View?

    ///
    ///  The Text that tells the user information about the view this tootip is
    ///  attached to.
    ///
    private val messageView: TextView?

    var primaryView: View? = null
    var secondaryView: View? = null
    private var anchorImage: ImageView? = null
    private var altAnchor: View? = null
    /**
     * highlightView and highlightLayout get the background color only when show() is also given a
     * color.
     */
    var highlightView: View? = null
    var highlightColor: Int? = null
    var highlightLayout: View? = null
    var disabledButton: View? = null

    /**
     * The dismiss listener is registered first; the casts throw if the layout lacks a TextView
     * message or an ImageView tip.
     */
    init {
        popupWindow.setOnDismissListener(this)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the size comes from the measure call in show() rather than
        // from root layout params.
        contentView = inflater.inflate(R.layout.tooltip_pop_up, null)
        messageView = contentView?.findViewById<View>(R.id.message) as TextView
        val tipImage = contentView?.findViewById<View>(R.id.tip) as ImageView

        messageView!!.text = message
    }

    fun show(
        primary: View,
        secondary: View? = null,
        anchor: ImageView,
        alternateAnchor: ImageView? = null,
        frame: FrameLayout? = null,
        backgroundColor: Int? = null,
        color: Int? = null,
        container: ConstraintLayout? = null,
        button: CustomButton? = null
    ) {

        primaryView = primary
        secondaryView = secondary
        anchorImage = anchor
        altAnchor = alternateAnchor
        highlightView = frame
        highlightColor = color
        highlightLayout = container
        disabledButton = button

        val popup = popupWindow
        popup.height = LayoutParams.WRAP_CONTENT
        popup.width = LayoutParams.WRAP_CONTENT
        popup.isOutsideTouchable = true

        popup.setBackgroundDrawable(null)
        val content = contentView

        popup.contentView = content

        // Measuring before showing gives the content width and message height that the position
        // math below needs.
        content!!.measure(WRAP_CONTENT, WRAP_CONTENT)

        var onTop = true

        val rect = getScreenRect(anchor)
        val alternateRect = getScreenRect(alternateAnchor)
        val contentWidth = content.measuredWidth
        val messageHeight = messageView?.measuredHeight ?: 0

        // The anchor's center lands a third of the way across the popup, e.g. centerX 300 and
        // content 240 wide gives x 220.
        val x = rect!!.centerX() - contentWidth / 3

        // The popup starts one message height above the anchor's top, e.g. top 400 and message 80
        // gives y 320.
        var y = rect.top - messageHeight

        // Too little room above the anchor: show below the alternate anchor instead
        if (y <= messageHeight / 2 && alternateAnchor != null) {
            // Taken when y is within half a message height of the screen top, e.g. y 30 with
            // height 80; the popup's top then meets the alternate anchor's bottom. Without an
            // alternate anchor it stays above.
            y = alternateRect!!.bottom
            onTop = false
        }

        // The primary and secondary views appear at once; the anchor and the message follow after
        // a 20 ms post on the main looper.
        primaryView?.visibility = View.VISIBLE
        secondaryView?.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({

            (if (onTop) anchorImage else altAnchor)?.visibility = View.VISIBLE
            messageView?.visibility = View.VISIBLE

        }, 20)

        // Tinting needs both a target and backgroundColor.
        if (highlightView != null && backgroundColor != null){
            highlightView!!.setBackgroundColor(backgroundColor)
        }
        if (highlightLayout != null && backgroundColor != null){
            highlightLayout!!.setBackgroundColor(backgroundColor)
        }
        if (disabledButton != null) {
            disabledButton!!.isClickable = false
        }
        // NO_GRAVITY makes x and y screen coordinates, matching getScreenRect. The view only
        // supplies the window.
        popup.showAtLocation(if (!onTop) alternateAnchor else anchor, Gravity.NO_GRAVITY, x, y)

    }

    companion object {
        /**
         * Gives the view's bounds in screen coordinates, or null for a null view; show()
         * dereferences the anchor result directly because anchor is non-null.
         */
        private fun getScreenRect(view: View?): Rect?
        {
            if (view != null)
            {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
            }
            return null
        }
    }

    /**
     * A popup that is not showing is left alone; otherwise cleanup runs through onDismiss via the
     * listener set in init.
     */
    fun dismiss() {
        if (popupWindow.isShowing){
            popupWindow.dismiss()
        }
    }

    /**
     * Runs for outside touches too, because show() sets isOutsideTouchable. Only anchorImage is
     * hidden here.
     */
    override fun onDismiss() {

        anchorImage?.visibility = View.INVISIBLE
        Handler(Looper.getMainLooper()).postDelayed(ActionTask(this, 10), 100)
    }
}
