/*
 * Image view that swaps its content when its visibility changes. When hidden it shows the
 * placeholder resource, and when visible again it reloads the url field at the stored width and
 * height. Changes to both view visibility and window visibility go through visibilityChanged.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class AlibabaOOMImageView extends AlibabaImageView {

    public AlibabaOOMImageView(Context context) {
        super(context);
    }

    public AlibabaOOMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaOOMImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visibilityChanged(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visibilityChanged(visibility);
    }

    /**
     * placeHolder stays 0 unless the placeholderImage attribute was set. A VISIBLE state with an
     * empty url leaves the view as it is, and only a reload clears the background drawable.
     */
    private void visibilityChanged(int visibility) {
        switch (visibility) {
            case INVISIBLE:
            case GONE:
                setPlaceHoldImageResId(placeHolder);
                break;
            case VISIBLE:
                if (!TextUtils.isEmpty(url)) {
                    setImageUrl(url, width, height);
                    setBackgroundDrawable(null);
                }
                break;
        }
    }
}
