/*
 * Weex component that renders icon glyphs. Its host is a TextView using the iconfont.ttf typeface
 * from the app's assets, and the name, color and fontSize attributes set its text, text colour and
 * size. Empty attribute values are ignored, so they never clear an earlier setting.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

/**
 * Description: IconFont相关
 */
public class AliWXIconFont extends WXComponent<TextView> {

    public AliWXIconFont(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXIconFont(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public AliWXIconFont(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXIconFont(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView textView = new TextView(context);
        // Typeface.createFromAsset throws if the asset is missing, so creating the view depends on
        // fonts/iconfont.ttf being packaged with the app.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + "iconfont.ttf");
        textView.setTypeface(typeFace);
        return textView;
    }

    @Override
    public TextView getView() {
        return (TextView) super.getView();
    }

    @WXComponentProp(name = "name")
    public void setName(String name) {
        if(!TextUtils.isEmpty(name)) {
            // The name string becomes the TextView text, and the glyph shown is whatever the font
            // maps those characters to.
            getView().setText(name);
        }
    }

    @WXComponentProp(name = "color")
    public void setColor(String color) {
        // Colours must begin with "#"; other forms are ignored.
        if(!TextUtils.isEmpty(color) && color.startsWith("#")) {
            int colorValue = WXResourceUtils.getColor(color);
            getView().setTextColor(colorValue);
        }
    }

    @WXComponentProp(name = "fontSize")
    public void setFontSize(String fontSize) {
        if(!TextUtils.isEmpty(fontSize)) {
            int fontSizeValue = WXUtils.getInt(fontSize);
            // The int is widened to float, and TextView.setTextSize(float) reads it in sp, so "14"
            // gives 14sp with no dip conversion here.
            getView().setTextSize(fontSizeValue);
        }
    }
}
