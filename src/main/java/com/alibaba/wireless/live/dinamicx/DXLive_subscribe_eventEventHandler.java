/*
 * Handles a DinamicX event that toggles a live-stream reminder for the row whose data comes as the
 * first argument. A row marked subscribed "true" is unreminded; any other value goes to
 * LiveBusiness.remind with the parsed start time. Only a success callback flips the subscribed
 * field in the row's data and calls updateData, which posts a copy of that data through Handler_
 * to the attached Roc component or to the Dinamic component itself.
 */
package com.alibaba.wireless.live.dinamicx;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXLive_subscribe_eventEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_LIVE_SUBSCRIBE_EVENT = 5313427227896428134L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, final DXRuntimeContext dxRuntimeContext) {

        // A null or empty array is ignored before the index below.
        if (args == null || args.length == 0) { // 不满足响应事件的特殊条件
            return;
        }
        // Arguments of any other type are ignored.
        if (args[0] instanceof DinamicComponentData) {
            final DinamicComponentData data = (DinamicComponentData) args[0];
            // A missing or non-numeric startTimeStamp gives no time to remind at, so the row
            // stays as it is, as the legacy SubscribeEvent leaves it.
            String subscribed = data.getString("subscribed");
            String anchorUrl = data.getString("anchorUrl");
            String startStr = data.getString("startTimeStamp");
            final String liveId = data.getString("id");
            // Only the exact string "true" counts as subscribed; null, "false" or "TRUE" all take
            // the remind branch.
            if ("true".equals(subscribed)) {
                // Unreminding needs only the id, so startTimeStamp is not parsed on this path.
                LiveBusiness.unRemind(liveId, "1688video", new LiveBusiness.RemindCallBack() {
                    @Override
                    public void success() {
                        data.put("subscribed", "false");
                        updateData(data, (DinamicContext) dxRuntimeContext.getDxUserContext());
                    }

                    @Override
                    public void fail() {

                    }
                });
            } else {
                long startTime;
                try {
                    startTime = Long.parseLong(startStr);
                } catch (NumberFormatException e) {
                    return;
                }
                LiveBusiness.remind(liveId, "1688video", new LiveRemindParams("huodongzhongxin", anchorUrl), startTime , new LiveBusiness.RemindCallBack() {
                    @Override
                    public void success() {
                        // The row object is changed in place before updateData copies it.
                        data.put("subscribed", "true");
                        updateData(data, (DinamicContext) dxRuntimeContext.getDxUserContext());
                    }

                    @Override
                    public void fail() {

                    }
                });
            }

        }
    }

    private void updateData(final Object dinamicData, final DinamicContext dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A null context, a missing UI component or a component without a render drops the
                // update without any report.
                if (null != dinamicContext) {
                    DinamicUIComponent dinamicUIComponent = dinamicContext.getUiComponent();
                    if (dinamicUIComponent == null || dinamicUIComponent.getDinamicRender() == null) {
                        return;
                    }
                    RocUIComponent rocUIComponent = dinamicUIComponent.getAttachedUIComponent();

                    // putAll copies the row's top-level entries into a new DinamicComponentData,
                    // so the component receives a separate map rather than the row object.
                    DinamicComponentData data = new DinamicComponentData();
                    data.putAll((JSONObject) dinamicData);
                    try {
                        // The attached Roc component is preferred; the Dinamic component receives
                        // the data only when none is attached.
                        if (rocUIComponent != null) {
                            rocUIComponent.setData(data);
                        } else {
                            dinamicUIComponent.setData(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}
