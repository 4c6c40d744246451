/*
 * Applies new data to a DinamicX card on a task posted to Handler_. orgData is wrapped in a fresh
 * DinamicComponentData and set on the attached RocUIComponent when there is one, otherwise on the
 * DinamicUIComponent itself.
 */
package com.alibaba.wireless.video.shortvideo.dinamicx;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.Handler_;

public class UpdateDataUtils {
    /**
     * 实时更新dx
     * @param orgData
     * @param context
     */
    public static void updateData(final Object orgData, final DinamicContext context) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    // Nothing happens when the context is null, when it has no UI component, or
                    // when that component has no DinamicX render yet.
                    DinamicUIComponent component = context.getUiComponent();
                    if (component != null && component.getDinamicRender() != null) {
                        RocUIComponent rocUIComponent = component.getAttachedUIComponent();
                        DinamicComponentData componentData = new DinamicComponentData();
                        // orgData must be a JSONObject, because this cast sits outside the try
                        // block and any other type throws from the posted task.
                        componentData.putAll((JSONObject)orgData);
                        try {
                            if (rocUIComponent != null) {
                                rocUIComponent.setData(componentData);
                            } else {
                                component.setData(componentData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
