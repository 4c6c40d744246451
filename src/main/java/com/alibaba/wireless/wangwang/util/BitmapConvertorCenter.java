package com.alibaba.wireless.wangwang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.alibaba.wireless.widget.ConverterImageView;

/**
 * The bitmap convertors IM views share.
 */
public class BitmapConvertorCenter {
    private static final ConverterImageView.BitmapConvertor CIRCLE = new ConverterImageView.BitmapConvertor() {
        @Override
        public Bitmap convert(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return out;
        }
    };

    /** Cuts the bitmap into the largest circle it holds. */
    public static ConverterImageView.BitmapConvertor getConvertCricle() {
        return CIRCLE;
    }
}
