/*
 * Toggles a like on a feed card. handleEvent records the current like state, the feed id and the
 * author from the event parameters before passing the event to the parent. onEvent, for a
 * logged-in user with a DinamicContext, asks PickActionBO.likeFeed to like when the feed is not
 * yet liked and to unlike when it is. On success the card JSON gets the new hadPraiseDone flag, a
 * display count and the raw count, and is rebound through Handler_. Failure only shows a toast,
 * and a logged-out user is sent to login instead.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import java.util.List;

public class LikeFeedEvent extends PickBaseEvent {
    /**
     * Like state as of the last handleEvent call. The success callbacks change only the card data,
     * never this field.
     */
    private boolean hadPraiseDone;
    private String authorLoginId;
    private String feedId;
    private DinamicContext context;

    @Override
    protected void onEvent(View widget, final JSONObject data, final Object dinamicContext) {
        super.onEvent(widget, data, dinamicContext);
        if (AliMemberHelper.getService().isLogin()) {
            // A context that is not a DinamicContext is ignored without any message.
            if (dinamicContext instanceof DinamicContext) {
                context = (DinamicContext) dinamicContext;
                likeFeed(widget, data, dinamicContext);
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    private void likeFeed(View v, final JSONObject data, final Object dinamicContext) {
        // feedId and authorLoginId come from handleEvent, not from data, so an earlier event must
        // have set them.
        if (data == null || TextUtils.isEmpty(feedId) || TextUtils.isEmpty(authorLoginId)) {
            Log.e("LikeFeedEvent", "feedId/authorLoginId 数据为空");
            return;
        }
        if (!hadPraiseDone) {
            // In this branch !hadPraiseDone is true, so the request asks for a like.
            PickActionBO.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("tiaohuo_card_like",getUtArgs(data));
                    // praiseCount must be a numeric string, or parsing throws. For example, "998"
                    // displays "999", while "999" or more displays "999+".
                    int count = Integer.valueOf((String) data.get("praiseCount"));
                    String newCountStr;
                    if (count >= 999) {
                        newCountStr = "999+";
                    }else{
                        newCountStr = String.valueOf(count + 1);
                    }
                    data.put("hadPraiseDone", true);
                    data.put("praiseCountText",newCountStr);
                    // keep the raw number so the next toggle can parse it
                    data.put("praiseCount",String.valueOf(count + 1));
                    updateData(data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("点赞失败");
                }
            });
        } else {
            // In this branch !hadPraiseDone is false, so the request asks for an unlike.
            PickActionBO.getInstance().likeFeed(!hadPraiseDone, feedId, authorLoginId, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    UTLog.pageButtonClickExt("tiaohuo_card_unlike",getUtArgs(data));
                    // For example, a stored "1" gives a count of 0 shown as "赞", "1000" gives
                    // "999", and "1001" gives 1000 shown as "999+".
                    int count =  Integer.valueOf((String) data.get("praiseCount")) -1;
                    String newCountStr;
                    if(count > 999){
                        newCountStr = "999+";
                    } else if(count == 0){
                        newCountStr = "赞";
                    }else {
                        newCountStr = String.valueOf(count);
                    }
                    data.put("hadPraiseDone", false);
                    data.put("praiseCountText",newCountStr);
                    // keep the raw number so the next toggle can parse it
                    data.put("praiseCount",String.valueOf(count));
                    updateData(data, dinamicContext);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("取消点赞失败");
                }
            });
        }
    }

    @Override
    public void handleEvent(View v, String eventName, Object eventParams, Object pageInfo, Object fields) {
        if (eventParams instanceof List) {
            List params = (List) eventParams;
            // The first parameter may be a string such as "true" or a Boolean. Any string other
            // than "true" in any case means false, and any other type leaves hadPraiseDone
            // unchanged.
            if (params.get(0) instanceof String) {
                String isNoLike = (String) ((List) eventParams).get(0);
                hadPraiseDone = Boolean.parseBoolean(isNoLike);
            } else if (params.get(0) instanceof Boolean) {
                hadPraiseDone = (Boolean) params.get(0);
            }
            // The second and third parameters must be strings; every List event overwrites both
            // fields.
            feedId = (String) params.get(1);
            authorLoginId = (String) params.get(2);
        }
        super.handleEvent(v, eventName, eventParams, pageInfo, fields);
    }

    private void updateData(final Object data, final Object dinamicContext) {
        // Posts the rebind through Handler_ rather than running it inside the callback; only a
        // DinamicContext gets its root view rebound.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), data,
                            dinamicContext);
                }
            }
        });
    }
}
