package com.alibaba.wireless.launcher.biz.viewsync;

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

    private static String[] IMG_INTERNET_HOST = new String[]{
            "https", "http", "//", "file"
    };
    private static String[] IMG_LOCAL_HOST = new String[]{
            "local"
    };


    @Override
    protected Class viewType() {
        return AlibabaImageView.class;
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("srcNoStrategy", new ISyncToView() {
            @Override
            public void syncToView(View view, String attr, IViewModel viewModel, Object extra) {
                // A null attribute value leaves the view as it is.
                Object obj = AttributeUtil.getAttrValue(attr, viewModel);
                if (obj != null) {
                    ImageView imgView = (ImageView) view;
                    String url = obj.toString();
                    if (StringUtil.containHost(url, IMG_INTERNET_HOST)) {
                        // Both target dimensions are 55 dp converted to pixels for the current
                        // screen density.
                        ServiceManager.get(ImageService.class).bindImageWithoutStrategy(imgView,
                                url, dip2px(AppUtil.getApplication(), 55), dip2px(AppUtil.getApplication(), 55));

                    } else if (StringUtil.containHost(url, IMG_LOCAL_HOST)) {
                        int resId = 0;
                        try {
                            resId = Integer.parseInt(url.replace(IMG_LOCAL_HOST[0], ""));
                            String genUri = "res://" + imgView.getContext().getPackageName() + "/" + resId;
                            MVVM.instance().getImageService().bindImage(imgView,
                                    genUri);
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                        } catch (Exception e) {
                            Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                        }
                    } else {
                        // A String that matched no prefix falls through here and is ignored, since
                        // only Integer values are set as resources.
                        if (obj instanceof Integer) {
                            imgView.setImageResource((int) obj);
                        }
                    }
                }

            }
        });

    }

    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before truncating, which rounds to the
        // nearest pixel: 55 dp at density 3.0 gives 165.5, stored as 165.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
