/*
 * Draws a run of text as a tag, with a filled rounded rectangle of fixed height centred in the
 * line, the text centred on the line's middle, and a 1-pixel rounded outline on top. Constructors
 * resolve the sizes once, and getSize and draw both set the paint to that text size, so the
 * measured width and the drawn background agree.
 */
package com.alibaba.wireless.livecore.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.DisplayUtil;

public class TagSpan extends ReplacementSpan {

    private int backgroundColor;
    private int foregroundColor;
    // 文字大小
    private int textSize;
    private int backgroundHeight;
    private int radius;
    private int strokeColor;
    private Drawable backgroundDrawable;
    private int type = 0; // 0：纯色圆角背景；其他：backgroundDrawable 背景

    /**
     * @param backgroundColor 背景颜色
     * @param foregroundColor 前景色，文字颜色
     * @param textSize        文字大小
     * @param backgroundHeight       背景高度
     * @param strokeColor     描边颜色
     * @param radius          圆角半径
     * @param isPx            为 true 时 textSize、backgroundHeight 和 radius 按 dp 换算成 px
     */
    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight, int strokeColor,
                   int radius, boolean isPx) {

        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.strokeColor = strokeColor;
        if (isPx) {
            this.textSize = DisplayUtil.dipToPixel(textSize);
            this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
        } else {
            this.textSize = textSize;
            this.backgroundHeight = backgroundHeight;
        }
        if (isPx) {
            this.radius = DisplayUtil.dipToPixel(radius);
        } else {
            this.radius = radius;
        }

    }

    /**
     * 用默认颜色构造
     */
    public TagSpan(int textSize, int height) {
        // Delegates with radius 2 and dp conversion on, and the six-argument constructor then
        // reuses the background colour as the stroke colour.
        this(Color.parseColor("#4Dffffff"), Color.parseColor("#ffffff"), textSize, height, 2, true);
    }

    /**
     * 用默认颜色构造
     */
    public TagSpan(int textSize, int height, int radius) {
        this(Color.parseColor("#4Dffffff"), Color.parseColor("#ffffff"), textSize, height, radius, true);
    }

    /**
     * 用默认圆角构造
     */
    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int height) {
        this(backgroundColor, foregroundColor, textSize, height, 2, true);
    }

    /**
     * 描边颜色与背景颜色相同
     */
    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int height, int radius, boolean isPx) {
        this(backgroundColor, foregroundColor, textSize, height, backgroundColor, radius, isPx);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        return Math.round(paint.measureText(text, start, end));

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        paint.setTextSize(textSize);
        int canvasH = bottom - top;
        int canvasCenterY = top + canvasH / 2;
        // This is half the gap between line height and tag height. For example, top 0, bottom 60
        // and backgroundHeight 40 give offset 10 and a rectangle from 10 to 50. A backgroundHeight
        // taller than the line makes the offset negative, and the rectangle reaches past the line.
        int offset = (canvasH - backgroundHeight) / 2;

        paint.setStyle(Paint.Style.FILL);
        // 背景区域，在行内垂直居中
        RectF rectF = new RectF(x, top + offset, x + paint.measureText(text, start, end), bottom - offset);

        // type selects the filled rounded rectangle when it is 0. The other branch needs
        // backgroundDrawable to be non-null.
        if (type == 0) {
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        } else {
            Rect rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            backgroundDrawable.setBounds(rect);
            backgroundDrawable.draw(canvas);
        }
        // 画文字
        paint.setColor(foregroundColor);
        // 细节处理，防止文字在背景的中下方
        int baseline = (int) (canvasCenterY - ((paint.descent() + paint.ascent()) / 2));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        // The baseline puts the midpoint of ascent and descent on the line centre. For example,
        // centre 30, ascent -30 and descent 8 give 30 - (-22 / 2) = 41.
        canvas.drawText(text, start, end, x, baseline, paint);

        // The outline goes last, over background and text, on the same rectangle. The caller's
        // paint is left in stroke style with the stroke colour and this span's text size.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }
}
