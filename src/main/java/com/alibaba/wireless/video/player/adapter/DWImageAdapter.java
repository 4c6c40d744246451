/*
 * Lets the player load images by handing the URL and view to the app's ImageService on each call;
 * loading by resource id does nothing.
 */
package com.alibaba.wireless.video.player.adapter;

import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.taobao.avplayer.common.IDWImageAdapter;

public class DWImageAdapter implements IDWImageAdapter {
    @Override
    public void setImage(String url, ImageView imageView) {
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(imageView, url);
    }

    @Override
    public void loadRes(int resId, ImageView imageView) {

    }
}
