/*
 * Base MVVM component that, after each data change, copies the data's header and componentStyle
 * maps into the component's style and binds that style again.
 */
package com.alibaba.wireless.workbench.component;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import java.util.Map;

/**
 * 尝试通过style字段进行样式适配
 */
public abstract class StyleAdapterComponent<T> extends BaseMVVMComponent {

    public StyleAdapterComponent(Context context) {
        super(context);
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        if(mRocComponent != null){
            Map style = (Map) mRocComponent.getStyle();
            // Round-tripping mData through JSON turns any model object into a plain Map.
            // componentStyle is merged after header, so if both set title, to A and B, the result
            // is B.
            Map jsonObject = JSONObject.parseObject(JSON.toJSONString(mData), Map.class);
            Map header = (Map) jsonObject.get("header");
            Map componentStyle = (Map) jsonObject.get("componentStyle");
            if(header != null){
                style.putAll(header);
            }
            if(componentStyle != null){
                style.putAll(componentStyle);
            }
            mRocComponent.bindStyle(style);
        }
    }
}
