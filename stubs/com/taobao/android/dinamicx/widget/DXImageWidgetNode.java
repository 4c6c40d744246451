// Stand-in for com.taobao.android.dinamicx.widget.DXImageWidgetNode (DinamicX renderer, not served):
// the image node; its ImageOption tells the web image interface how to load, ImageResult is what
// the loader hands back.
package com.taobao.android.dinamicx.widget;

import android.graphics.drawable.Drawable;

public class DXImageWidgetNode extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object object) {
        return new DXImageWidgetNode();
    }

    public interface ImageLoadListener {
        boolean onHappen(ImageResult imageResult);
    }

    public static class ImageResult {
        public Drawable drawable;
    }

    public static class ImageOption {
        public int[] cornerRadii;
        public int borderWidth;
        public int borderColor;
        public Drawable placeHolder;
        public int placeHolderResId;
        public String sizeType;
        public String module;
        public ImageLoadListener listener;
        public boolean needSetImageUrl = true;
        public boolean animated;
        public boolean forceOriginal;
        public boolean autoRelease;
        public boolean needLimitSize;

        public boolean isNeedSetImageUrl() {
            return needSetImageUrl;
        }

        public boolean isAnimated() {
            return animated;
        }

        public boolean isForceOriginal() {
            return forceOriginal;
        }

        public boolean isAutoRelease() {
            return autoRelease;
        }

        public boolean isNeedClipRadius() {
            return cornerRadii != null;
        }

        public boolean isNeedBorderWidth() {
            return borderWidth > 0;
        }

        public boolean isNeedBorderColor() {
            return borderColor != 0;
        }

        public boolean isNeedLimitSize() {
            return needLimitSize;
        }
    }
}
