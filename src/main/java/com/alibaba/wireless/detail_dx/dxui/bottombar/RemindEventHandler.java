/*
 * Sets a reminder through SpikeBO for the offer in the event data, using the bottom bar's offer
 * id, activityId and sceneKey. A "remind_btn_click" tracking event is logged first. SpikeBO.remind
 * then runs with a callback that shows a confirmation toast in two cases. One is when the result
 * reports the reminder as set; the other is when the failure code equals SpikeBO.ALREAD_ERROR.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail.netdata.SpikeBO;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class RemindEventHandler extends AbsDinamicEventHandler{
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        MiniOfferDataModel dataModel = JSON.parseObject(JSON.toJSONString(data), MiniOfferDataModel.class);
        String offerId = dataModel.offerModel.bottomBar.offerId;
        HashMap<String, String> args = new HashMap<>();
        // The tracking args leave out an empty offerId, but the request below still needs a
        // numeric one, or Long.parseLong throws.
        if (!TextUtils.isEmpty(offerId)) {
            args.put("offerId", offerId);
        }
        UTLog.pageButtonClickExt("remind_btn_click", args);
        doSetRemind(new SpikeBO(Long.parseLong(offerId), dataModel.offerModel.bottomBar.activityId, dataModel.offerModel.bottomBar.sceneKey, true));
    }
    private void doSetRemind(SpikeBO spikeBO) {
        if(spikeBO != null){
            spikeBO.remind(new SpikeBO.ResonseCallback() {
                @Override
                public void onDone(SpikeBO spikeBO) {
                    // A completed call shows the toast only when isRemind is true; otherwise
                    // nothing is shown.
                    if(spikeBO.isRemind()){
                        setRemind();
                    }
                }
                @Override
                public void onFail(SpikeBO spikeBO, int errorCode) {
                    // ALREAD_ERROR gets the same toast as success, and every other failure code
                    // stays silent.
                    if(errorCode == SpikeBO.ALREAD_ERROR){
                        setRemind();
                    }
                }

                private void setRemind() {
                    ToastUtil.showToast("您已设置开抢提醒，可在消息中心查看");
                }
            });
        }
    }
}
