/*
 * Draws a camera viewfinder overlay: a translucent black mask around a centred scan frame, with
 * white rounded corner brackets drawn just outside it. Each onDraw call asks updateFrame for the
 * frame. updateFrame shrinks the side inset until the frame fits and, when a listener is set,
 * moves tvScanHint below the frame. The frame edges are copied into the 원본 fields, and the bracket
 * path is then built from those fields.
 */
package com.renretia.unified.nets.customview

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.holder.TaggedHolder as FrameListener
import app.pagelist.resume.ScanQRFragment as ScanQrFragment
import kotlin.math.roundToInt

class ViewFinderCameraX : View {
    private var listener: FrameListener? = null
    /**
     * Alpha of the mask, out of 255.
     */
    val 불투명도 = 160
    val 코너길이 = dpToPx(10)
    val 배경칠: Paint? = Paint(Paint.ANTI_ALIAS_FLAG) // 배경
    /**
     * Side inset in dp; updateFrame lowers it in steps of 5, and it stays lowered for every later
     * call.
     */
    var 입력너비 = 50
    val 위마진 = 70
    val 최소마진 = 20

    /**
     * White 3 dp stroke paint used only for the corner brackets in onDraw.
     */
    val 글씨색 = dpToPx(3).let {
        Paint().also { p ->
            p.isAntiAlias = true
            p.color = Color.WHITE
            p.strokeWidth = it.toFloat()
            p.style = Paint.Style.STROKE
        }
    }
    var 원본왼쪽 = 0f
    var 원본오른쪽 = 0f
    var 원본위쪽 = 0f
    var 원본밑쪽 = 0f
    val offset = dpToPx(1)
    val longOffset = dpToPx(30)

    companion object {
        // Uses the system display density rather than this view's context; for example, 10 dp at
        // density 2.75 gives 27.5, which rounds to 28 px.
        fun dpToPx(dp: Int): Int {
            val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
            val pixels = dp * displayMetrics.density
            return pixels.roundToInt()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun updateFrame(): Rect {
        val 너비 = width
        val 높이 = height
        val frame1 = Rect()
        val 기울기 = (너비 / 2) - dpToPx(입력너비) * 2
        // The frame height is half of what remains after subtracting the top margin twice, and it
        // does not depend on the inset.
        val 입력높이 = (높이 - dpToPx(위마진) * 2) / 2
        // While half the width minus twice the inset is below the frame height and the inset is
        // above 20 dp, the inset drops by 5 and the method recurses. Only the field change
        // matters: the inner Rect is discarded, and each inner call also runs the listener block.
        // For example, at 1080x1920 px and density 3, 입력높이 is 750 and the inset falls from 50 to
        // 20 dp, giving the frame 60, 210, 1020, 960.
        if (기울기 < 입력높이 && 입력너비 > 최소마진) {
            입력너비 -= 5
            updateFrame()
        }
        frame1.set(
            dpToPx(입력너비),
            dpToPx(위마진),
            너비 - dpToPx(입력너비),
            dpToPx(위마진) + 입력높이
        )
        // 프레임 아래쪽에 맞춰 뷰 위치 조정
        this.listener?.let {
            // Assumes the listener's delegate is a ScanQrFragment; any other delegate throws
            // ClassCastException.
            val 입력프래그먼트 = it.delegate as ScanQrFragment
            val hintParams = 입력프래그먼트.binding.tvScanHint.layoutParams as ConstraintLayout.LayoutParams
            // Keeps the scan hint 50 dp below the frame's bottom edge.
            hintParams.setMargins(0, frame1.bottom + dpToPx(50), 0, 0)
            입력프래그먼트.binding.tvScanHint.layoutParams = hintParams
        }
        return frame1
    }

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val frame = updateFrame()
        val 배경칠강 = 배경칠
        if (배경칠강 != null) {
            배경칠강.color = Color.BLACK
            배경칠강.alpha = 불투명도
            // The four rectangles mask everything outside the frame; the +1 offsets leave
            // frame.right and frame.bottom unmasked, so the clear window includes both edges.
            canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), 배경칠강)
            canvas.drawRect(
                0f,
                frame.top.toFloat(),
                frame.left.toFloat(),
                (frame.bottom + 1).toFloat(),
                배경칠강
            )
            canvas.drawRect(
                (frame.right + 1).toFloat(),
                frame.top.toFloat(),
                width.toFloat(),
                (frame.bottom + 1).toFloat(),
                배경칠강
            )
            canvas.drawRect(
                0f,
                (frame.bottom + 1).toFloat(),
                width.toFloat(),
                height.toFloat(),
                배경칠강
            )
        }

        원본왼쪽 = frame.left.toFloat()
        원본오른쪽 = frame.right.toFloat()
        원본위쪽 = frame.top.toFloat()
        원본밑쪽 = frame.bottom.toFloat()

        // Each corner is its own subpath: a straight run of longOffset ending 코너길이 from the
        // corner, a quadratic curve with its control point at the corner, then a run of longOffset
        // along the adjacent side. Everything is shifted offset outward so the bracket sits
        // outside the frame.
        val linePath = Path()
        linePath.moveTo(원본왼쪽 + 코너길이 + longOffset, 원본위쪽 - offset)
        linePath.lineTo(원본왼쪽 + 코너길이, 원본위쪽 - offset)
        linePath.quadTo(원본왼쪽 - offset, 원본위쪽 - offset, 원본왼쪽 - offset, 원본위쪽 + 코너길이)
        linePath.lineTo(원본왼쪽 - offset, 원본위쪽 + 코너길이 + longOffset)
        linePath.moveTo(원본오른쪽 - 코너길이 - longOffset, 원본위쪽 - offset)
        linePath.lineTo(원본오른쪽 - 코너길이, 원본위쪽 - offset)
        linePath.quadTo(원본오른쪽 + offset, 원본위쪽 - offset, 원본오른쪽 + offset, 원본위쪽 + 코너길이)
        linePath.lineTo(원본오른쪽 + offset, 원본위쪽 + 코너길이 + longOffset)
        linePath.moveTo(원본오른쪽 - 코너길이 - longOffset, 원본밑쪽 + offset)
        linePath.lineTo(원본오른쪽 - 코너길이, 원본밑쪽 + offset)
        linePath.quadTo(원본오른쪽 + offset, 원본밑쪽 + offset, 원본오른쪽 + offset, 원본밑쪽 - 코너길이)
        linePath.lineTo(원본오른쪽 + offset, 원본밑쪽 - 코너길이 - longOffset)
        linePath.moveTo(원본왼쪽 + 코너길이 + longOffset, 원본밑쪽 + offset)
        linePath.lineTo(원본왼쪽 + 코너길이, 원본밑쪽 + offset)
        linePath.quadTo(원본왼쪽 - offset, 원본밑쪽 + offset, 원본왼쪽 - offset, 원본밑쪽 - 코너길이)
        linePath.lineTo(원본왼쪽 - offset, 원본밑쪽 - 코너길이 - longOffset)
        canvas.drawPath(linePath, 글씨색)
    }

    /**
     * Until this is called, updateFrame leaves the hint layout untouched.
     */
    fun setListener(lstn: FrameListener) {
        listener = lstn
    }
}
