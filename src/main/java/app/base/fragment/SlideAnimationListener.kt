/*
 * Applies each frame of a ValueAnimator to a SlideButton's thumb, with kind selecting what
 * changes. Kinds 0 and 1, and any kind above 3, set the thumb's x from a Float value; kinds 2 and
 * 3 set its width from an Int value. Only kinds 0 and 3 also call button.refresh. The value is
 * always read from the stored animator, not from the animation argument.
 */
package app.base.fragment

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.renretia.unified.nets.customview.SlideButton

class SlideAnimationListener(private val animator: ValueAnimator, private val button: SlideButton, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Takes the same arguments in the other order and stores them in the same fields.
     */
    public constructor(button: SlideButton, animator: ValueAnimator, kind: Int) : this(animator, button, kind) { }
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        // Throws ClassCastException unless the animator produces Float values.
                        val value = animator.animatedValue as Float
                        val _childView = button.thumb
                        if (_childView != null) {
                            _childView.x = value
                        }
                    }
                    else {
                        // Kind 3 resizes the thumb like kind 2 and then refreshes the button.
                        var params: ViewGroup.LayoutParams? = null
                        val _childView = button.thumb
                        if (_childView != null) {
                            params = _childView.layoutParams
                        }
                        if (params != null) {
                            // Throws ClassCastException unless the animator produces Int values.
                            params.width = animator.animatedValue as Int
                        }
                        if (_childView != null) {
                            // Assigning layoutParams back requests a layout pass so the new width
                            // takes effect.
                            _childView.layoutParams = params
                        }
                        button.refresh()
                    }
                }
                else {
                    var params: ViewGroup.LayoutParams? = null
                    val _childView = button.thumb
                    if (_childView != null) {
                        params = _childView.layoutParams
                    }
                    if (params != null) {
                        params.width = animator.animatedValue as Int
                    }
                    if (_childView != null) {
                        _childView.layoutParams = params
                    }
                }
            }
            else {
                val value = animator.animatedValue as Float
                val _childView = button.thumb
                if (_childView != null) {
                    _childView.x = value
                }
            }
        }
        else {
            // Kind 0 moves the thumb like kind 1 and then refreshes the button.
            val value = animator.animatedValue as Float
            val _childView = button.thumb
            if (_childView != null) {
                _childView.x = value
            }
            button.refresh()
        }
    }
}
