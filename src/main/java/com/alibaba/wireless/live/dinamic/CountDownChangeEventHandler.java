/*
 * Handles a countdown-change event from a Dinamic template by clearing the seckill and lottery
 * flags in the component's JSON data and rebinding it. Only a DinamicContext passed as subs is
 * acted on; anything else is ignored.
 */
package com.alibaba.wireless.live.dinamic;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

/**
 * 倒计时变化时重置秒杀和抽奖状态，并重新绑定数据
 */
public class CountDownChangeEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParam, Object eventArgs, Object subs) {
        super.handleEvent(view, eventName, eventParam, eventArgs, subs);

        if (subs != null && subs instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext) subs;
            RocUIComponent rocComponent = dinamicContext.getUiComponent();
            // data comes from the attached component when there is one
            RocUIComponent dataComponent = rocComponent;
            RocUIComponent parent = rocComponent.getAttachedUIComponent();
            if (parent != null) {
                dataComponent = parent;
            }
            ComponentData object = dataComponent.getData();
            // Non-JSON data is left alone, since the two flags can only be written into a
            // JSONObject.
            if(object == null || !(object instanceof JSONObject)){
                return;
            }
            JSONObject data = (JSONObject)object;
            // Both flags are written as the string "false", not as booleans.
            data.put("seckilling","false");
            data.put("hasLottery","false");
            // The data may belong to the attached parent, yet it is rebound to the component that
            // raised the event.
            rocComponent.bindData(object);
        }
    }
}
