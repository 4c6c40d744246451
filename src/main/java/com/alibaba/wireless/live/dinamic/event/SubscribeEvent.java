/*
 * Toggles a live-stream reminder for one card in a Dinamic list. The event parameter carries the
 * card's index as a string, and the event arguments hold the JSON object whose "data" array
 * contains the cards. After checking login, it calls LiveBusiness.remind or unRemind according to
 * the card's current subscribed flag. Only on success does it rewrite that flag and rebind the
 * whole template through a post to Handler_.
 */
package com.alibaba.wireless.live.dinamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.live.business.list.mtop.LiveRemindParams;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.login4android.session.SessionManager;

import java.util.ArrayList;

public class SubscribeEvent extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParam, Object eventArgs, Object objDinamicContext) {
        if(eventArgs == null || !(eventArgs instanceof JSONObject) || !(eventParam instanceof ArrayList) ){
            return;
        }
        try {
            // Any bad input, such as a non-numeric index, an index outside the array or a missing
            // startTimeStamp, throws into the catch below and the event is dropped.
            final int index = Integer.parseInt((((ArrayList<String>) eventParam).get(0)));

            final JSONObject object = ((JSONObject) eventArgs);
            JSONArray data = (JSONArray)object.get("data");
            final JSONObject card = (JSONObject) data.get(index);

            // subscribed is stored as a string; a missing value parses as false, so the card is
            // treated as not yet subscribed.
            boolean subscribed = Boolean.parseBoolean(card.getString("subscribed"));
            Long startTimeStamp = Long.parseLong(card.getString("startTimeStamp"));
            String id = card.getString("id");
            String anchorUrl = card.getString("anchorUrl");

            boolean isLogin = SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid();
            // Without a valid session the login flow is started and the event ends; the user must
            // tap again after logging in.
            if(!isLogin){
                ServiceManager.get(AliMemberService.class).login(true);
                return;
            }

            if (!subscribed) {
                LiveBusiness.remind(id, "1688video", new LiveRemindParams("huodongzhongxin", anchorUrl), startTimeStamp,
                        new LiveBusiness.RemindCallBack() {
                            @Override
                            public void success() {
                                updateDinamicCard(index, true, object, objDinamicContext);
                            }

                            @Override
                            public void fail() {

                            }
                        });
            } else {

                LiveBusiness.unRemind(id, "1688video", new LiveBusiness.RemindCallBack() {
                    @Override
                    public void success() {
                        updateDinamicCard(index, false, object, objDinamicContext);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }

        }catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes the new flag back as "true" or "false" so that handleEvent's parseBoolean reads it
     * next time, then rebinds the template from its root view with the whole event object as data.
     */
    private void updateDinamicCard(int index, boolean b, final Object data, final Object objectDinamicContext) {
        JSONObject object = (JSONObject)data;
        JSONArray data1 = (JSONArray)object.get("data");
        JSONObject card = (JSONObject) data1.get(index);

        card.put("subscribed", b + "");
        data1.set(index,card);
        object.put("data",data1);
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The rebind is skipped when the context is absent or not a DinamicContext, though
                // the JSON has already been updated.
                if (objectDinamicContext != null && objectDinamicContext instanceof DinamicContext) {
                    DinamicContext dinamicContext = (DinamicContext) objectDinamicContext;
                    Dinamic.bindData(dinamicContext.getRootView(), data, objectDinamicContext);
                }

            }
        });
    }

}
