/*
 * Image loader adapter that binds URLs into views through the app's ImageService, looked up on
 * first use. setImage passes only the URL and the view to the service and does not use the quality
 * or strategy arguments. setBackgroundDrawable downloads the image and sets the bitmap as the
 * view's background.
 */
package com.alibaba.wireless.weex.adpter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ImageUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.utils.WXLogUtils;

public class AliWXImgLoaderAdapter implements IWXImgLoaderAdapter {
    private WXSDKInstance mInstance ;
    private ImageService imageService;

    public AliWXImgLoaderAdapter(WXSDKInstance instance){
        mInstance = instance;
    }

    public AliWXImgLoaderAdapter(){}

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality,
                         final WXImageStrategy strategy) {
        // The service lookup runs before the empty check, so even an empty URL triggers it.
        initImageService();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.w("TBWAImgLoaderAdapter", url);
        }

        imageService.bindImage(view, url);

    }

    public boolean setBackgroundDrawable(String url, View view, WXImageQuality quality) {
        initImageService();
        // Blocks the calling thread until the bytes arrive. A failed decode leaves the background
        // unchanged, and true is returned either way.
        Bitmap bitmap = ImageUtil.convertBytesToBitmap(imageService.syncDownloadImageData(url));
        if(null != bitmap){
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        return true;
    }

    private void initImageService(){
        // Fetched once, then reused from the field.
        if(null == imageService){
            imageService = ServiceManager.get(ImageService.class);
        }
    }

}
