/*
 * Handles a follow tap on a DinamicX card. handleEvent reads the tap type from the first event
 * argument into a field. It reads either an account id or a follow-argument object from the second
 * argument. The base class then calls onEvent, which needs a login and picks a path by type. The
 * two list types find the list entry whose accountId matches the stored id and follow with that
 * entry's followArgs. The card types follow with the stored followArgs text. On success each path
 * marks the followed JSON as followed, clears its tag image and has the base class rebind the
 * card. The origin-card type then also opens the first action's URL as a webview pop layer. State
 * passes through instance fields from handleEvent to the asynchronous callbacks, so a later event
 * on the same instance overwrites it.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

/**
 * @ClassName: DXPickAddFollowEventHandler
 * Description: 添加关注
 */
public class DXPickAddFollowEventHandler extends DXPickBaseEventHandler {
    /**
     * Values expected in the first event argument. The first two pick a list lookup by account id,
     * the third picks the follow-then-pop-layer path, and any other value goes to the plain card
     * follow.
     */
    private static final String ACCESSED_ACCOUNTS  = "accessed_accounts";
    private static final String RECOMMEND_FOLLOW   = "recommend_follow";
    private static final String ORIGIN_CARD  = "origin_card";
    /**
     * Identifier under which this handler is matched to its DinamicX event.
     */
    public static final long DX_EVENT_DISCOVERY_ADD_FOLLOW_EVENT = 130516852905172973L;
    /**
     * Account id to find in a list; set only when the type is one of the two list types.
     */
    private String accountId;
    /**
     * JSON text of the second argument. It is set only for the non-list types and sent unchanged
     * as the follow request's arguments.
     */
    private String followArgs;
    /**
     * Tap type from the first argument. onFollowClick reads it again, and so do the card success
     * callbacks when the response arrives.
     */
    private String type;
    private static final String UT_FOLLOWARGS = "followArgs";

    @Override
    protected void onEvent(View view, JSONObject data, Object context) {
        // Without a login the follow is skipped and a login is requested instead; nothing here
        // repeats the follow after login.
        if (AliMemberHelper.getService().isLogin()) {
            onFollowClick(view, data, context);
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // The fields must be filled before super.handleEvent, because the base class calls onEvent
        // directly and onEvent reads them at once.
        if (args != null) {
            this.type = (String) args[0];
        }
        // Example: args ["recommend_follow", "123"] store accountId "123". Args ["origin_card",
        // {...}] store that object's JSON text as followArgs.
        if (this.type.equals(ACCESSED_ACCOUNTS) || this.type.equals(RECOMMEND_FOLLOW)) {
            this.accountId = (String) args[1];
        } else {
            JSONObject args2 = (JSONObject) args[1];
            this.followArgs = args2.toString();
        }
        super.handleEvent(event, args, context);
    }

    /**
     * Routes by the type stored in handleEvent, where data is the card's bound JSON. The list
     * types read their entries from different keys: model.dataList for accessed accounts and
     * accountList for recommended follows.
     */
    public void onFollowClick(View rootView, JSONObject data, Object dinamicContext) {
        if (data != null) {
            if (this.type.equals(ACCESSED_ACCOUNTS)) {
                JSONObject model = data.getJSONObject("model");
                JSONArray jsonArray = model.getJSONArray("dataList");
                accessCardFollow(rootView, jsonArray, data, dinamicContext);
            } else if (this.type.equals(RECOMMEND_FOLLOW)) {
                JSONArray jsonArray = data.getJSONArray("accountList");
                recommendFollow(rootView, jsonArray, data, dinamicContext);
            } else if (this.type.equals(ORIGIN_CARD)) {
                followAndShowPoplayer(rootView, data, followArgs, dinamicContext);
            } else {
                // follow-card
                commonCardFollow(rootView, data, followArgs, dinamicContext);
            }
        }
    }

    //action 推荐关注
    private void recommendFollow(final View rootView, final JSONArray jsonArray, final JSONObject data, final Object dinamicContext) {
        // Scans for the first entry whose accountId equals the stored id and stops there, whether
        // or not that entry has follow arguments; with no match nothing is sent. Only the entry is
        // marked followed, but the whole card data is rebound so the change shows.
        for (int i = 0; i < jsonArray.size(); i++) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            String accountId = jsonObject.getString("accountId");
            if (!this.accountId.equals(accountId)) {
                continue;
            }
            String followArgs = jsonObject.getString("followArgs");
            if (!TextUtils.isEmpty(followArgs)) {
                HashMap<String, String> utArgs = getUtArgs(data);
                utArgs.put(UT_FOLLOWARGS, followArgs);
                // Tracking is logged before the request, so it records the tap whatever the
                // request outcome.
                UTLog.pageButtonClickExt("tiaohuo_recommend_follow", utArgs);
                PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("关注成功");
                        jsonObject.put("followStatus", true);
                        jsonObject.put("tagImg", "");
                        // 更新 动态化组件
                        updateData(rootView, data, dinamicContext);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("关注失败");
                    }
                });
            }
            break;
        }
    }


    //通用卡片关注
    private void commonCardFollow(final View rootView, final JSONObject data, String followArgs, final Object dinamicContext) {
        // Empty followArgs means no request and no feedback. On success the card's own fields
        // change: followStatus true, notFollowed false, tagImg cleared, then the card is rebound.
        if (!TextUtils.isEmpty(followArgs)) {
            HashMap<String, String> utArgs = getUtArgs(data);
            utArgs.put(UT_FOLLOWARGS, followArgs);
            UTLog.pageButtonClickExt("tiaohuo_card_follow", utArgs);
            PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {

                    ToastUtil.showToast("关注成功");
                    //更新当前卡片的所有关注状态
                    data.put("followStatus", true);
                    data.put("notFollowed", false);
                    data.put("tagImg", "");
                    // 更新 动态化组件
                    updateData(rootView, data, dinamicContext);
                    // The type is read when the response arrives, so the pop layer depends on the
                    // handler's type at that moment. It also needs a non-empty actions array with
                    // a non-null first element.
                    if (DXPickAddFollowEventHandler.this.type.equals(ORIGIN_CARD)) {
                        JSONArray actions = data.getJSONArray("actions");
                        if (actions != null && !actions.isEmpty() && actions.getJSONObject(0) != null) {
                            String actionUrl = actions.getJSONObject(0).getString("actionUrl");
                            showPoplayer(actionUrl);
                        }
                    }
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("关注失败");
                }
            });
        }
    }

    //看了又看中关注
    private void accessCardFollow(final View rootView, final JSONArray jsonArray, final JSONObject data, final Object dinamicContext) {
        // Uses the same match-and-stop lookup as recommendFollow, but over model.dataList and with
        // its own tracking name.
        for (int i = 0; i < jsonArray.size(); i++) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            String accountId = jsonObject.getString("accountId");
            if (!this.accountId.equals(accountId)) {
                continue;
            }
            String followArgs = jsonObject.getString("followArgs");
            if (!TextUtils.isEmpty(followArgs)) {
                HashMap<String, String> utArgs = getUtArgs(data);
                utArgs.put(UT_FOLLOWARGS, followArgs);
                UTLog.pageButtonClickExt("tiaohuo_accessed_follow", utArgs);
                PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("关注成功");
                        jsonObject.put("followStatus", true);
                        jsonObject.put("tagImg", "");
                        //更新

                        updateData(rootView, data, dinamicContext);

                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("关注失败");
                    }
                });
            }
            break;
        }
    }

    //item卡片中模式  顶部关注 H5 poplayer
    private void followAndShowPoplayer(final View rootView, final JSONObject data, String followArgs, final Object dinamicContext) {

        // Used for the origin_card type. After a successful follow and rebind, it opens the first
        // action's actionUrl as a pop layer; if actions is missing or empty, only the card is
        // updated.
        if (!TextUtils.isEmpty(followArgs)) {
            HashMap<String, String> utArgs = getUtArgs(data);
            utArgs.put(UT_FOLLOWARGS, followArgs);
            UTLog.pageButtonClickExt("tiaohuo_card_origin_follow", utArgs);
            PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    //更新当前卡片的所有关注状态
                    data.put("followStatus", true);
                    data.put("notFollowed", false);
                    data.put("tagImg", "");
                    //更新 动态化组件
                    updateData(rootView, data, dinamicContext);
                    if (DXPickAddFollowEventHandler.this.type.equals(ORIGIN_CARD)) {
                        JSONArray actions = data.getJSONArray("actions");
                        if (actions != null && !actions.isEmpty() && actions.getJSONObject(0) != null) {
                            String actionUrl = actions.getJSONObject(0).getString("actionUrl");
                            showPoplayer(actionUrl);
                        }
                    }

                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("关注失败");
                }
            });
        }
    }

    /**
     * Wraps the URL in a JSON object of type webview and turns it into a pop-layer scheme string.
     * It sends that with the application context, so no activity is needed.
     */
    private static void showPoplayer(String url) {
        JSONObject object = new JSONObject();
        object.put("url", url);
        object.put("type", "webview");
        String popLayerScheme = AliPopLayerUtil.toPopLayerScheme(object.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), popLayerScheme, "");

    }


}
