/*
 * A ReplacementSpan that draws its text over a box that is exactly as wide as the measured text
 * and backgroundHeight tall, centred vertically in the line. The box is either a solid colour
 * rectangle (type 0) or a drawable stretched to fit it (type 1), and the constructor decides
 * which. getSize and draw both set the span's text size on the paint they receive, so the width
 * draw uses matches what getSize reported. The text is drawn with its baseline centred in the
 * line.
 */
package com.alibaba.wireless.workbench.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class TagSpan extends ReplacementSpan {

    /**
     * 0 draws backgroundColor as a rectangle, and 1 draws backgroundDrawable. Only the drawable
     * constructors set 1.
     */
    private int type=0;

    private int backgroundColor;        //背景色
    private Drawable backgroundDrawable;
    private int textSize;                //字体大小
    private int foregroundColor;            //字体颜色
    private int backgroundHeight;       //背景高度


    /**
     * When b is true, textSize and backgroundHeight are treated as dp and converted to pixels.
     * When b is false, they are used as pixels.
     */
    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight, boolean b) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        if (b) {
            this.textSize = DisplayUtil.dipToPixel(textSize);
            this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
        } else {
            this.textSize = textSize;
            this.backgroundHeight = backgroundHeight;
        }
    }

    public TagSpan(int textSie, int foregroundColor, int drawable, int bgHeight){
        this.textSize = DisplayUtil.dipToPixel(textSie);
        this.backgroundHeight = DisplayUtil.dipToPixel(bgHeight);
        this.foregroundColor = foregroundColor;

        // The drawable resource is loaded once, through the application's resources, when the span
        // is constructed.
        this.backgroundDrawable = AppUtil.getApplication().getResources().getDrawable(drawable);

        this.type =1;
    }


    public TagSpan(int textSie, int foregroundColor, Drawable drawable, int bgHeight){
        this.textSize = DisplayUtil.dipToPixel(textSie);
        this.backgroundHeight = DisplayUtil.dipToPixel(bgHeight);
        this.foregroundColor = foregroundColor;

        this.backgroundDrawable = drawable;

        this.type =1;
    }

    public TagSpan(int textSie, int bgHeight) {
        // The defaults are a grey #bfbfbf box with white text, with both sizes given in dp.
        this(Color.parseColor("#bfbfbf"),Color.parseColor("#ffffff"),textSie,bgHeight,true);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // draw sets the size again, as the paint it gets may not have passed through here.
        paint.setTextSize(textSize);
        // The reported width is the text width at the span's own size. fm is not changed, so line
        // height comes from the surrounding text.
        float tagWidth = paint.measureText(text, start, end);
        return Math.round(tagWidth);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setTextSize(textSize);
        int yHeight = bottom - top;
        // For a line with top 0 and bottom 60 and a backgroundHeight of 40, yRange is 10 and the
        // box runs from 10 to 50. A box taller than the line makes yRange negative, so the box
        // reaches past the line.
        int yRange = (yHeight - backgroundHeight) / 2;
        Rect eRect = new Rect((int) x, top + yRange, (int) paint.measureText(text, start, end) + (int) x, bottom - yRange);

        if(type==0){
            paint.setColor(backgroundColor);
            canvas.drawRect(eRect, paint);
        }else{
            backgroundDrawable.setBounds(eRect);
            backgroundDrawable.draw(canvas);
        }


        // setColor and setTextSize change the paint that was passed in, not a copy.
        paint.setColor(foregroundColor);
        // Baseline is centered within the line, measured from top.
        int mPos = (int) (top + yHeight / 2 - (paint.descent() + paint.ascent()) / 2);
        canvas.drawText(text, start, end, x, mPos, paint);


    }
}
