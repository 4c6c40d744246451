/*
 * Draws a filled rounded rectangle and a rounded border behind a TextView's text. The colours,
 * corner radius and stroke width come from the ShapeTextView styleable attributes. The constructor
 * reads those attributes and then builds the paints and rectangles once. onDraw reuses them on
 * every frame, resizing the rectangles to the measured size and insetting them by about half the
 * stroke width. Each setter stores its value and asks for a redraw. When the text is empty,
 * nothing is drawn, not even the text view's own content.
 */
package com.alibaba.wireless.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.mro.R;

@SuppressLint("AppCompatCustomView")
public class ShapeTextView extends TextView {
    /**
     * Colours default to 0, which is fully transparent, when the attribute is absent. onDraw
     * treats 0 as "skip this layer".
     */
    private int shapeStrokeColor;
    private int shapeSolidColor;
    /**
     * getDimension returns pixels, and the cast truncates them, so 2.7px becomes 2.
     */
    private int shapeCornerRadius;
    private int shapeStrokeWidth;

    private Paint shapeStrokePaint;
    private Paint shapeSolidPaint;
    private RectF shapeStrokeRect;
    private RectF shapeSolidRect;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        // recycle runs in finally, so the TypedArray is returned even if reading a value throws.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ShapeTextView, 0, 0);
        try {
            shapeStrokeColor = a.getColor(R.styleable.ShapeTextView_strokeTextColor, 0);
            shapeSolidColor = a.getColor(R.styleable.ShapeTextView_solidColor, 0);
            shapeCornerRadius = (int) a.getDimension(R.styleable.ShapeTextView_cornerRadius, 0);
            shapeStrokeWidth = (int) a.getDimension(R.styleable.ShapeTextView_strokeWidth, 0);
        } finally {
            a.recycle();
        }
        initPaintAndRect();

    }

    private void initPaintAndRect() {
        shapeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapeStrokePaint.setStyle(Paint.Style.STROKE);
        // The paint's width is set only here and in setShapeStrokeWidth. Changing the field alone
        // would not change what is drawn.
        shapeStrokePaint.setStrokeWidth(shapeStrokeWidth);
        shapeStrokePaint.setAntiAlias(true);

        shapeSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shapeSolidPaint.setStyle(Paint.Style.FILL);
        shapeSolidPaint.setAntiAlias(true);

        // The rectangles are allocated once and reset in each onDraw, so drawing allocates
        // nothing.
        shapeStrokeRect = new RectF(0, 0, 0, 0);
        shapeSolidRect = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This returns before super.onDraw, so an empty text also skips everything TextView would
        // draw.
        if (getText().toString().length() == 0) return;
        if (!TextUtils.isEmpty(getText())) {
            shapeStrokePaint.setColor(shapeStrokeColor);
            shapeSolidPaint.setColor(shapeSolidColor);
            // The measured size is used, so the shape fills the whole view, padding included.
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // inset by half the stroke width, rounded up, so the stroke stays inside the view
            int offset = shapeStrokeWidth / 2;
            // For a stroke width of 3, 3 / 2 = 1 and the odd width raises it to 2. A width of 4
            // also gives 2.
            if (shapeStrokeWidth % 2 != 0) offset++;

            // For a 100x40 view with an offset of 2, both rectangles become (2, 2, 98, 38).
            shapeStrokeRect.set(offset, offset, width - offset, height - offset);
            shapeSolidRect.set(offset, offset, width - offset, height - offset);

            // The fill is drawn before the stroke so the border lies on top. Both are drawn before
            // super.onDraw, so the text appears above them.
            if (shapeSolidColor != 0)
                canvas.drawRoundRect(shapeSolidRect, shapeCornerRadius, shapeCornerRadius, shapeSolidPaint);

            // The border needs both a width other than zero and a colour other than zero.
            if (shapeStrokeWidth != 0 && shapeStrokeColor != 0)
                canvas.drawRoundRect(shapeStrokeRect, shapeCornerRadius, shapeCornerRadius, shapeStrokePaint);
        }
        super.onDraw(canvas);
    }

    public int getShapeStrokeColor() {
        return shapeStrokeColor;
    }

    public int getShapeSolidColor() {
        return shapeSolidColor;
    }

    /**
     * The new colour is applied on the next onDraw, which invalidate schedules.
     */
    public void setShapeStrokeColor(int shapeStrokeColor) {
        this.shapeStrokeColor = shapeStrokeColor;
        invalidate();
        requestLayout();
    }

    public void setShapeSolidColor(int shapeSolidColor) {
        this.shapeSolidColor = shapeSolidColor;
        invalidate();
        requestLayout();
    }

    /**
     * The value updates the stroke paint width and is used for the inset on the next onDraw.
     */
    public void setShapeStrokeWidth(int shapeStrokeWidth) {
        this.shapeStrokeWidth = shapeStrokeWidth;
        // The paint width has to change together with the field, because the paint is configured
        // only once at construction.
        shapeStrokePaint.setStrokeWidth(shapeStrokeWidth);
        invalidate();
        requestLayout();
    }

    /**
     * The same radius is used for both the x and y corners of each rounded rectangle.
     */
    public void setShapeCornerRadius(int shapeCornerRadius) {
        this.shapeCornerRadius = shapeCornerRadius;
        invalidate();
        requestLayout();
    }
}
