// Stand-in for the Weex SDK (com.taobao.weex): how an image component's picture is loaded, and who is told when it is.
package com.taobao.weex.common;

import android.widget.ImageView;

import java.util.Map;

public class WXImageStrategy {
    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }

    public boolean isClipping;
    public boolean isSharpen;
    public String placeHolder;

    private ImageListener mListener;

    public void setImageListener(ImageListener listener) {
        mListener = listener;
    }

    public ImageListener getImageListener() {
        return mListener;
    }
}
