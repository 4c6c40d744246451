/*
 * Draws a run of text as a tag: a background of fixed height, vertically centred in the line, with
 * the text centred over it in its own size and colour. getSize reports the text width at the
 * span's size so that layout reserves room, and draw measures the text again at the same size to
 * size the background. The type field chooses the background: the colour constructors leave type
 * at 0 for a flat rectangle, and the drawable constructors set it to 1.
 */
package com.alibaba.wireless.favorite.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class TagSpan extends ReplacementSpan {
  private int backgroundColor;
  private int foregroundColor;
  private int textSize;
  private int backgroundHeight;
  /**
   * 0 fills the background with backgroundColor; 1 draws backgroundDrawable.
   */
  private int type = 0;
  private Drawable backgroundDrawable;

  /**
   * @param isDip 为true时textSize和backgroundHeight按dp换算成像素
   */
  public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight, boolean isDip) {
    this.backgroundColor = backgroundColor;
    this.foregroundColor = foregroundColor;
    if (isDip) {
      this.textSize = DisplayUtil.dipToPixel(textSize);
      this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
    } else {
      this.textSize = textSize;
      this.backgroundHeight = backgroundHeight;
    }
  }

  /**
   * Defaults to a grey background with white text, and the sizes are in dp.
   */
  public TagSpan(int textSize, int backgroundHeight) {
    this(Color.parseColor("#bfbfbf"), Color.parseColor("#ffffff"), textSize, backgroundHeight, true);
  }

  /**
   * The drawable constructors always treat textSize and backgroundHeight as dp and leave
   * backgroundColor unset.
   */
  public TagSpan(int textSize, int foregrondColor, Drawable drawable, int backgroundHeight) {
    this.textSize = DisplayUtil.dipToPixel(textSize);
    this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
    this.foregroundColor = foregrondColor;
    this.backgroundDrawable = drawable;
    type = 1;
  }

  public TagSpan(int textSize, int foregrondColor, int drawable, int backgroundHeight) {
    this.textSize = DisplayUtil.dipToPixel(textSize);
    this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
    this.foregroundColor = foregrondColor;
    // Resources.getDrawable throws Resources.NotFoundException if the id is not a drawable
    // resource.
    this.backgroundDrawable = AppUtil.getApplication().getResources().getDrawable(drawable);
    type = 1;
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    // This changes the text size of the paint passed in, and leaves fm untouched.
    paint.setTextSize(textSize);
    // The width uses this span's textSize; draw sets it again on the paint it gets.
    return Math.round(paint.measureText(text, start, end));
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    paint.setTextSize(textSize);
    // The background is centred vertically: with top 0, bottom 40 and a height of 24, the margin
    // is (40 - 24) / 2 = 8, so the rectangle spans 8 to 32.
    int backgroundTop = (bottom - top - backgroundHeight) / 2 + top;
    int backgroundButtom = bottom - (bottom - top - backgroundHeight) / 2;
    // The width is measured again at textSize, so it matches getSize up to rounding.
    Rect dst = new Rect((int) x, backgroundTop, (int) paint.measureText(text, start, end) + (int) x, backgroundButtom);
    if (type == 0) {
      // The paint colour is changed here and reset to foregroundColor before the text is drawn,
      // but it is not restored afterwards.
      paint.setColor(backgroundColor);
      canvas.drawRect(dst, paint);

    } else {
      backgroundDrawable.setBounds(dst);
      backgroundDrawable.draw(canvas);

    }

    paint.setColor(foregroundColor);
    // The baseline is the line centre minus half of (descent + ascent); with top 0, bottom 40,
    // ascent -20 and descent 6, that is 20 + 7 = 27.
    canvas.drawText(text, start, end, x, (int) (top + (bottom - top) / 2 - ((paint.descent() + paint.ascent()) / 2.0F)), paint);
  }
}
