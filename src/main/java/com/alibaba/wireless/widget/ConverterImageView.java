package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that passes each bitmap it is given through its convertor (for example into a
 * circle) before showing it, and can drop a colour filter set on it.
 */
public class ConverterImageView extends ImageView {

    /** Turns a bitmap into the one to show. */
    public interface BitmapConvertor {
        Bitmap convert(Bitmap source);
    }

    private BitmapConvertor mConvertor;

    public ConverterImageView(Context context) {
        super(context);
    }

    public ConverterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConverterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConvertor(BitmapConvertor convertor) {
        mConvertor = convertor;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(mConvertor != null && bm != null ? mConvertor.convert(bm) : bm);
    }

    /** Shows the picture in its own colours (drops any colour filter). */
    public void toColorful() {
        clearColorFilter();
    }
}
