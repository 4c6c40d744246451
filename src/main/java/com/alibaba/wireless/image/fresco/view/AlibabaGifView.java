/*
 * Image view for animated images that calls setSkipAutoSize(true) before each load, whether the
 * load comes from a URI or from a resource id.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.taobao.phenix.request.SchemeInfo;

public class AlibabaGifView extends AlibabaImageView {
    private Context context;


    public AlibabaGifView(Context context) {
        super(context);
        this.context = context;
    }

    public AlibabaGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AlibabaGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void setImageURI(Uri uri) {
        // Auto sizing is switched off first so that it is already in effect when the parent starts
        // the load.
        setSkipAutoSize(true);
        super.setImageURI(uri);

    }

    /**
     * The resource id is wrapped as a resource URL so it loads through the same Phenix URL path as
     * any other image.
     */
    public void setImageResId(int res) {
        setSkipAutoSize(true);
        setImageUrl(SchemeInfo.wrapRes(res));
    }
}
