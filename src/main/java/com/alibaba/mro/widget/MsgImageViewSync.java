package com.alibaba.mro.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.MVVM;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ImageViewSync;
import com.alibaba.wireless.mvvm.util.StringUtil;
import com.alibaba.wireless.util.AppUtil;

public class MsgImageViewSync extends ImageViewSync {
    private static final String TAG = ImageViewSync.class.getSimpleName();
    private static String[] IMG_INTERNET_HOST = new String[]{"https", "http", "//", "file"};
    private static String[] IMG_LOCAL_HOST = new String[]{"local"};

    @Override
    protected Class viewType() {
        return AlibabaImageView.class;
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("srcNoStrategy", new ISyncToView() {
            @Override
            public void syncToView(final View view, String att, IViewModel vm, Object ctx) {
                Object value = AttributeUtil.getAttrValue(att,vm);
                // A null attribute leaves the current image as it is.
                if (value == null) return;

                ImageView imageView = (ImageView) view;
                final String oldUrl = value.toString();
                // Internet markers are checked first, so a value matching both lists is loaded
                // over the network.
                if (StringUtil.containHost(oldUrl, IMG_INTERNET_HOST)) {
                    ImageService imageService = ServiceManager.get(ImageService.class);
                    // The 55 dp size is converted with the application's display density.
                    imageService.bindImageWithoutStrategy(imageView, oldUrl,dip2px(AppUtil.getApplication(),55),dip2px(AppUtil.getApplication(),55));
                } else if(StringUtil.containHost(oldUrl,IMG_LOCAL_HOST)) {
                    String newUrl;
                    try {
                        newUrl = "res://" + view.getContext().getPackageName() + "/" + Integer.parseInt(oldUrl.replace(IMG_LOCAL_HOST[0], ""));
                        com.alibaba.wireless.mvvm.adapter.ImageService imageService = MVVM.instance().getImageService();
                        imageService.bindImage((ImageView) view, newUrl);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                    } catch (Exception e){
                        Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                    }
                } else if (value instanceof Integer) {
                    imageView.setImageResource((Integer)value);
                }
            }
        });
    }

    /**
     * Rounds to the nearest pixel; for example, 55 dp at density 2.0 gives 110.5, truncated to
     * 110.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
