/*
 * Displays an image loaded through the inherited image pipeline and, after each successful load,
 * sets the image matrix so the drawable covers the view's padded area. Two fractional offsets then
 * choose where the visible window sits within the part that overflows. The defaults keep the left
 * edge horizontally and the bottom edge vertically. setCropOffset stores new offsets and reapplies
 * them to the current drawable, while the listener added in the constructor applies them to every
 * newly loaded drawable.
 */
package com.alibaba.mro.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/** 
 * 步骤： 1 正常使用了fresco方式加载图片。
 *      2 在图片加载完成后，通过Matrix方式将图片进行移动（移动方法见applyCropOffset方法）
 * */
public class BannerImageView extends AlibabaImageView {

    private static final float DEFAULT_HORIZONTAL_OFFSET = 0;
    private static final float DEFAULT_VERTICAL_OFFSET = 1;

    /**
     * Fraction of the overflow to skip: 0 keeps the start edge visible, 1 the far edge.
     */
    private float mHorizontalOffsetPercent = DEFAULT_HORIZONTAL_OFFSET;
    private float mVerticalOffsetPercent = DEFAULT_VERTICAL_OFFSET;

    public BannerImageView(Context context) {
        this(context,null);
    }

    public BannerImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BannerImageView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after every successful load, so the crop is recomputed for the new drawable's
        // intrinsic size using the view's measured size at that moment.
        addSuccessListener(new PhenixSuccListener() {
            @Override
            public void onSuccess(SuccPhenixEvent event) {
                applyCropOffset(event.getDrawable());
            }
        });
    }

    /**
     * @param horizontalOffsetPercent Horizontal offset as a percentage (0,1)
     * @param verticalOffsetPercent   Vertical offset as a percentage (0,1)
     */
    public void setCropOffset(float horizontalOffsetPercent, float verticalOffsetPercent) {
        if (mHorizontalOffsetPercent < 0 || mVerticalOffsetPercent < 0 || mHorizontalOffsetPercent > 1 || mVerticalOffsetPercent > 1) {
            throw new IllegalArgumentException("Offset values must be a float between 0.0 and 1.0");
        }
        this.mHorizontalOffsetPercent = horizontalOffsetPercent;
        this.mVerticalOffsetPercent = verticalOffsetPercent;

        // Reapplies to the drawable already shown, so the new offsets take effect without a
        // reload.
        applyCropOffset(getDrawable());
    }

    private void applyCropOffset(Drawable drawable) {
        Matrix matrix = getImageMatrix();

        // Padded content area the crop must fill.
        int vWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int vHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int dIntrinsicWidth = 0;
        int dIntrinsicHeight = 0;

        int dWidth;
        int dHeight;

        //得到图片的宽和高。
        if (drawable != null) {
            dIntrinsicWidth = drawable.getIntrinsicWidth();
            dIntrinsicHeight = drawable.getIntrinsicHeight();
        }
        dWidth = dIntrinsicWidth;
        dHeight = dIntrinsicHeight;

        // Covering scale: a relatively wider drawable is fitted by height and overflows in width,
        // otherwise it is fitted by width. Example: a 1000x500 drawable in a 300x300 view has
        // 1000*300 > 300*500, so scale is 300/500 = 0.6, and the window in drawable pixels is
        // 500x500.
        float scale;
        float dx, dy;
        //同比缩放以后，得到的正好是要截取的矩形。
        if (dWidth * vHeight > vWidth * dHeight) {
            //以高为缩放对象
            scale = (float) vHeight / (float) dHeight;
        } else {
            //以宽为缩放对象
            scale = (float) vWidth / (float) dWidth;
        }
        //当前要截取的图像矩阵
        float vRectWidth = vWidth / scale;
        float vRectHeight = vHeight / scale;

        // Overflow in drawable pixels; in the example dxMax is 500 and dyMax 0, so only the
        // horizontal offset moves the window.
        float dxMax = (dWidth - vRectWidth);
        float dyMax = (dHeight - vRectHeight);

        // With a horizontal offset of 0.5, dx is 250 and the window spans drawable columns 250 to
        // 750.
        dx = (dxMax * mHorizontalOffsetPercent);
        dy = (dyMax * mVerticalOffsetPercent);

        //从（dx,dy）位置开始切割，切割到右下；
        RectF mTempSrc = new RectF(dx, dy, vRectWidth + dx, vRectHeight + dy);
        //目标Rect
        RectF mTempDst = new RectF(0, 0, vWidth, vHeight);
        //填充要截取的矩形到目标Rect
        matrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL);

        // FILL maps the window onto the padded area; both share one aspect ratio, so the scale
        // stays uniform.
        setImageMatrix(matrix);
    }
}
