/*
 * Paints the mask colour over the whole view, then clears a rounded rectangle the size of the
 * view, so only the four corner areas keep the colour and the inside shows what lies beneath. The
 * constructors read the radius and colour from XML attributes, falling back to 5dp and a light
 * grey. onSizeChanged records the bounds in frame, and onDraw rebuilds the path from frame on
 * every draw. The CLEAR-mode eraser needs the software layer set in init to clear pixels in the
 * view's own layer.
 */
package com.taobao.message.uibiz.gifexpression.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.annotation.Keep

import com.alibaba.mro.R
import com.taobao.message.uikit.util.DensityUtil

@Keep
class RoundRectHollowView : View {
    private var mMaskColor = Color.parseColor("#F0F0F0")
    /**
     * Default radius of 5dp; it is kept when no context is given, because no attributes are read
     * then.
     */
    private var mCornerRadius = DensityUtil.dip2px(this.context, 5f)
    private val frame = Rect()
    private val eraser = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    constructor(context: Context?) : this(context, null) {}

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
        var ta: TypedArray? = null
        if (context != null) {
            ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.RoundRectHollowView,
                defStyleAttr,
                0
            )
        }
        // A null TypedArray, which happens only with a null context, leaves the defaults in place;
        // otherwise missing attributes fall back to 5dp and the current mask colour.
        mCornerRadius = ta?.getDimensionPixelSize(
            R.styleable.RoundRectHollowView_cornerRadius,
            DensityUtil.dip2px(context, 5f)
        ) ?: mCornerRadius
        mMaskColor = ta?.getColor(R.styleable.RoundRectHollowView_maskColor, mMaskColor) ?: mMaskColor
        // Recycled after both reads, so the array is not used again.
        ta?.recycle()
    }

    private fun init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        eraser.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rect stays at zero size until the first layout, so nothing is cleared before then.
        val actualWidth = width
        val actualHeight = height
        frame.left = 0
        frame.top = 0
        frame.right = actualWidth
        frame.bottom = actualHeight
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        fillRectRound(
            frame.left.toFloat(),
            frame.top.toFloat(),
            frame.right.toFloat(),
            frame.bottom.toFloat(),
            mCornerRadius.toFloat(),
            mCornerRadius.toFloat()
        )
        // Order matters: the colour must be drawn before the path is erased, or the clear would
        // have nothing to remove.
        canvas.drawColor(mMaskColor)
        canvas.drawPath(path, eraser)
    }

    private fun fillRectRound(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        rx: Float,
        ry: Float
    ) {
        path.reset()
        val width = right - left
        val height = bottom - top
        // Length of each straight edge between two corners. For a width of 100 and rx of 10 it is
        // 80; it goes negative when 2*rx exceeds the width, and the edges then run backwards.
        val widthMinusCorners = width - 2 * rx
        val heightMinusCorners = height - 2 * ry
        path.moveTo(left, top + ry)
        // Each corner is a quadratic curve whose control point sits on the bounding corner, giving
        // an approximate quarter arc of radius rx by ry.
        path.rQuadTo(0f, -ry, rx, -ry) // top-left corner
        path.rLineTo(widthMinusCorners, 0f)
        path.rQuadTo(rx, 0f, rx, ry) // top-right corner
        path.rLineTo(0f, heightMinusCorners)
        path.rQuadTo(0f, ry, -rx, ry) // bottom-right corner
        path.rLineTo(-widthMinusCorners, 0f)
        path.rQuadTo(-rx, 0f, -rx, -ry) // bottom-left corner
        path.rLineTo(0f, -heightMinusCorners)
        path.close() //Given close, last lineto can be removed.
    }

    /**
     * Returns a copy so callers cannot change the rect used for drawing.
     */
    fun getFrameRect(): Rect {
        return Rect(frame)
    }
}
