// Stand-in for the Weex SDK (com.taobao.weex): the <image> component; its host view is an
// ImageView, and its src is loaded through the instance's image adapter when there is one.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXImage extends WXComponent<ImageView> {

    /** A host view that knows the size of the picture it shows. */
    public interface Measurable {
        int getNaturalWidth();

        int getNaturalHeight();
    }

    public WXImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        return new ImageView(context);
    }

    /** No background images are known here. */
    @WXComponentProp(name = "backgroundImage")
    public void setBackgroundImage(String bg) {
    }

    @WXComponentProp(name = "resize")
    public void setResize(String resize) {
        setResizeMode(resize);
    }

    /** The scale type is set by the subclasses that know the modes. */
    @WXComponentProp(name = "resizeMode")
    public void setResizeMode(String resizeMode) {
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        IWXImgLoaderAdapter adapter = getInstance() == null ? null : getInstance().getImgLoaderAdapter();
        if (adapter != null) {
            adapter.setImage(src, getHostView(), getAttrs().getImageQuality(), new WXImageStrategy());
        }
    }

    /** Corners are not clipped here. */
    public void setBorderRadius(String key, float value) {
    }
}
