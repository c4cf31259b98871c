package com.renretia.unified.nets.customview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.base.fragment.ButtonTouchListener
import app.base.fragment.OnActiveListener
import app.base.fragment.SlideAnimationListener
import app.base.fragment.SlideButtonAnimatorListener

/**
 * Slide-to-confirm button: a thumb the user drags from the start to the end of the track. Touches
 * are handled by ButtonTouchListener (mode 0), frames by SlideAnimationListener and the end state
 * of each animation by SlideButtonAnimatorListener.
 */
class SlideButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** Track caption; it fades while the thumb moves right. */
    var label: TextView? = TextView(context)

    /** Filled part of the track behind the thumb. */
    var overlay: View? = View(context)

    /** The part the user drags. */
    var thumb: ImageView? = ImageView(context)

    var checked = false
    var checkedIcon: Drawable? = ColorDrawable(Color.rgb(0x2E, 0x7D, 0x32))
    var uncheckedIcon: Drawable? = ColorDrawable(Color.rgb(0xC6, 0x28, 0x28))
    var checkedTextColor: Int = Color.WHITE

    /** Told (through SlideButtonAnimatorListener and ButtonTouchListener) once the slide is done. */
    var listener: OnActiveListener? = null

    /** Completes by itself when released past 90% of the width. */
    var autoComplete = true

    /** Thumb x when the current drag started; 0f while no drag is recorded. */
    var initialX = 0f

    /** True while the thumb is widened over the whole track (see expand). */
    var expanded = false

    private val thumbSize = (48 * resources.displayMetrics.density).toInt()

    init {
        overlay!!.setBackgroundColor(Color.argb(0x55, 0xC6, 0x28, 0x28))
        overlay!!.visibility = View.GONE
        addView(overlay, LayoutParams(0, LayoutParams.MATCH_PARENT))
        label!!.gravity = Gravity.CENTER
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        thumb!!.setImageDrawable(uncheckedIcon)
        addView(thumb, LayoutParams(thumbSize, LayoutParams.MATCH_PARENT))
        setOnTouchListener(ButtonTouchListener(this, 0))
    }

    fun setOnActiveListener(listener: OnActiveListener?) {
        this.listener = listener
    }

    /** True once the thumb has left the start of the track. */
    val isSlid: Boolean
        get() = (thumb?.x ?: 0f) > 0f

    /** Makes the overlay follow the thumb. */
    fun onThumbMoved() {
        val current = thumb ?: return
        val fill = overlay ?: return
        fill.visibility = View.VISIBLE
        val params = fill.layoutParams
        params.width = (current.x + current.width / 2).toInt()
        fill.layoutParams = params
    }

    /** Redraws the track after an animation frame moved or widened the thumb. */
    fun refresh() {
        onThumbMoved()
        invalidate()
    }

    /** Runs the thumb to the end; the end state (checked, content shown) is applied when it stops. */
    fun complete() {
        val current = thumb ?: return
        val animator = ValueAnimator.ofFloat(current.x, (width - current.width).toFloat())
        animator.addUpdateListener(SlideAnimationListener(animator, this, 0))
        animator.addListener(SlideButtonAnimatorListener(this, 1))
        animator.start()
    }

    /** Runs the thumb back to the start and clears the checked state. */
    fun reset() {
        val current = thumb ?: return
        label?.alpha = 1f
        val animator = ValueAnimator.ofFloat(current.x, 0f)
        animator.addUpdateListener(SlideAnimationListener(animator, this, 0))
        animator.addListener(SlideButtonAnimatorListener(this, 0))
        animator.start()
    }

    /** Runs the thumb back to the start, keeping the checked state. */
    fun slideBack() {
        val current = thumb ?: return
        label?.alpha = 1f
        val animator = ValueAnimator.ofFloat(current.x, 0f)
        animator.addUpdateListener(SlideAnimationListener(animator, this, 1))
        animator.addListener(SlideButtonAnimatorListener(this, 2))
        animator.start()
    }

    /** Puts the thumb back at the start at once, without animation. */
    fun resetPosition() {
        thumb?.x = 0f
        initialX = 0f
        checked = false
        thumb?.setImageDrawable(uncheckedIcon)
        label?.alpha = 1f
        overlay?.visibility = View.GONE
    }

    /** Widens the thumb over the whole track. */
    fun expand() {
        val current = thumb ?: return
        expanded = true
        val animator = ValueAnimator.ofInt(current.width, width)
        animator.addUpdateListener(SlideAnimationListener(animator, this, 3))
        animator.start()
    }

    /** Shrinks the thumb back to its own size. */
    fun collapse() {
        val current = thumb ?: return
        expanded = false
        val animator = ValueAnimator.ofInt(current.width, thumbSize)
        animator.addUpdateListener(SlideAnimationListener(animator, this, 2))
        animator.start()
    }

    companion object {
        @JvmStatic
        fun slideBack(button: SlideButton) {
            button.slideBack()
        }
    }
}
