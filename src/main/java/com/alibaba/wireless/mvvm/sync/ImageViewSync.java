/*
 * Binds an image view's "src" attribute to a model value. A null value shows a fallback drawable.
 * A string with a network or file prefix, or a "local" prefix with a resource number, is sent to
 * the image service registered with MVVM. An Integer value is otherwise set directly as a drawable
 * resource.
 */
package com.alibaba.wireless.mvvm.sync;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.MVVM;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.util.StringUtil;

public class ImageViewSync extends ViewSync {
    private static final String TAG = "ImageViewSync";
    /**
     * Prefixes that StringUtil.containHost checks to route a value to the image service as a
     * remote or file URL.
     */
    private static String[] IMG_INTERNET_HOST = new String[] {
            "https",
            "http",
            "//",
            "file"
    };

    private static String[] IMG_LOCAL_HOST = new String[] {
            "local"
    };

    protected Class viewType() {
        return ImageView.class;
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("src", new ISyncToView() {
            @Override
            public void syncToView(View view, String valueXPath, IViewModel iViewModel, Object data) {
                ImageView imgView = (ImageView)view;
                Object value = AttributeUtil.getAttrValue(valueXPath, iViewModel);
                ImageView imageView = (ImageView)view;

                // A missing value resets the view to CENTER_CROP with the icon_miss placeholder
                // rather than keeping a stale image.
                if (value == null) {
                    if (imageView != null) {
                        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imgView.setImageResource(R.drawable.icon_miss);
                    }
                    return;
                }
                String url = value.toString();
                // The value's toString is tested, so any object whose text carries one of these
                // prefixes takes this branch.
                if (StringUtil.containHost(url, IMG_INTERNET_HOST)) {
                    MVVM.instance().getImageService().bindImage(imgView, url);
                }else if (StringUtil.containHost(url, IMG_LOCAL_HOST)) {
                    try {
                        int id = Integer.parseInt(url.replace(IMG_LOCAL_HOST[0], ""));
                        url = "res://" + imgView.getContext().getPackageName() + "/" + id;
                        MVVM.instance().getImageService().bindImage(imgView, url);
                    } catch (NumberFormatException e) {
                        Log.e(TAG,"you have set a unformatable value to bind a local image",e);
                    }catch (Exception e2){
                        Log.e(TAG,"you have set a unformatable value to bind a local image",e2);
                    }

                } else if (value instanceof Integer) {
                    // Reached only when neither prefix list matched, so the Integer is used as a
                    // drawable resource id.
                    imgView.setImageResource((Integer) value);
                }

            }
        });
    }

}
