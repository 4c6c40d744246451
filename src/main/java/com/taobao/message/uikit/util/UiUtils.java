// Stand-in for the message UI kit's view helpers (com.taobao.message.uikit.util.UiUtils):
// loads an image URL into a TUrlImageView with its placeholder and error images, and draws icon
// font text as a drawable.
package com.taobao.message.uikit.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class UiUtils {

    /** A drawable showing the icon font text in the colour, at the size (in dp). */
    public static Drawable getIconFont(Context context, int color, int sizeDp, String icon) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        final int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        paint.setTextSize(size);
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                canvas.drawText(icon, b.exactCenterX(), b.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
            }

            @Override
            public int getIntrinsicWidth() {
                return size;
            }

            @Override
            public int getIntrinsicHeight() {
                return size;
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    public static void setImageUrl(TUrlImageView view, String url, int placeholderResId, int errorResId) {
        if (view == null) {
            return;
        }
        view.setPlaceHoldImageResId(placeholderResId);
        view.setErrorImageResId(errorResId);
        view.setImageUrl(url);
    }
}
