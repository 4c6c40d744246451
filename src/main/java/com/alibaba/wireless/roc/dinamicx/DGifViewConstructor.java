/*
 * Binds an animated image URL: it turns off the view's auto-sizing, then loads the URL through the
 * same bindSrc path used for static images.
 */
package com.alibaba.wireless.roc.dinamicx;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;

public class DGifViewConstructor extends DImageViewConstructor {
    @DinamicAttr(attrSet={"hGifUrl", "dWidth", "dHeight", "hAspectRatio"})
    public void setGifUrl(AlibabaImageView imageView, String gifUrl, String width, String height, String aspectRatio){
        imageView.setSkipAutoSize(true);
        bindSrc(imageView, gifUrl);
    }
}
