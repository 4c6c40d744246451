/*
 * Weex-backed Roc component that reads the Android cell type and the Weex component type from the
 * style binding, and prepares the JS bundle from the template. In the bundle it substitutes
 * placeholder tokens with ids from the "param" object of the data binding.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.util.DataBindingUtil;

import java.util.HashMap;
import java.util.Map;

public class WeexRocComponent extends BaseWeexRocComponent
{
    private String mCellType = "";
    private String mComponentType = "";

    public WeexRocComponent(Context context, ComponentDO componentDO)
    {
        super(context, componentDO);
    }

    public WeexRocComponent(Context context, ComponentDO componentDO, IComponentListener attachedUIComponent)
    {
        super(context, componentDO, attachedUIComponent);
    }

    @Override
    public void bindData(Object data)
    {
        super.bindData(data);
    }

    @Override
    public void bindStyle(Object style)
    {
        super.bindStyle(style);
        // Both entries are cast to String; keys missing from a present binding set the fields to
        // null, replacing the "" defaults.
        Map<String, Object> map = mComponentDO.getStyleBinding();
        if (map == null)
        {
            return;
        }
        mCellType = (String) map.get("androidCellType");
        mComponentType = (String) map.get("weexComponentType");
    }

    @Override
    public void bindTemplate(Object template)
    {
        // Input that is not a ComponentTemplateDO is ignored, and the superclass is not called
        // either.
        if (!(template instanceof ComponentTemplateDO))
        {
            return;
        }
        super.bindTemplate(template);
        mJsBundle = ((ComponentTemplateDO) template).getTemplate();
        HashMap params = DataBindingUtil.getDataBinding(getDataBinding());
        if (params == null)
        {
            return;
        }
        // Without a data binding or a param object, the bundle stays exactly as the template gave
        // it.
        JSONObject body = (JSONObject) params.get("param");
        if (body == null)
        {
            return;
        }
        // String.replace swaps every occurrence, e.g. each replace_componentId becomes "42" when
        // componentId is "42"; an empty id leaves its placeholder in place.
        if (!TextUtils.isEmpty(mJsBundle))
        {
            String componentId = (String) body.get("componentId");
            if (!TextUtils.isEmpty(componentId))
            {
                mJsBundle = mJsBundle.replace("replace_componentId", componentId);
            }
            String dataComponentId = (String) body.get("dataComponentId");
            if (!TextUtils.isEmpty(dataComponentId))
            {
                mJsBundle = mJsBundle.replace("replace_dataComponentId", dataComponentId);
            }
        }
    }

    public String getCellType()
    {
        return mCellType;
    }

    public String getWeexComponentType()
    {
        return mComponentType;
    }
}
