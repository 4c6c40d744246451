package com.alibaba.wireless.livecore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.bean.TitleTagBean;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tag images (buyer levels, offer tags) by URL. A tag not yet downloaded is fetched and null is
 * returned; the listener is told on the main thread once it is there, and the next call has it.
 */
public class TagDrawableHelper {

    public interface UIDataListener {
        void onUIDataArrive();
    }

    private static final Map<String, TitleTagBean> sTags = new ConcurrentHashMap<>();

    public static TitleTagBean getTagDrawable(final Context context, final String url, final UIDataListener listener) {
        TitleTagBean tag = sTags.get(url);
        if (tag != null) {
            return tag;
        }
        ServiceManager.get(ImageService.class).asynDownloadImageData(url, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean isCache) {
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    return;
                }
                sTags.put(url, new TitleTagBean(new BitmapDrawable(context.getResources(), bitmap), bitmap.getWidth(), bitmap.getHeight()));
                if (listener != null) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUIDataArrive();
                        }
                    });
                }
            }
        });
        return null;
    }
}
