/*
 * Follows an account from one of four card kinds, chosen by the first event parameter: accessed
 * accounts, recommended follows, origin cards and any other card. handleEvent stores that type and
 * the second parameter in fields before passing the event to the parent. The second parameter is
 * an account id for the two list kinds and a JSON argument object, saved as a string, otherwise.
 * onEvent sends a logged-out user to login; otherwise onFollowClick dispatches by the stored type.
 * Each path logs a click, calls PickActionBO.commonAddFollow, and on success updates the card JSON
 * and rebinds the view, and origin cards may also open a webview pop layer.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import java.util.HashMap;
import java.util.List;

public class CommonAddFollowEvent extends PickBaseEvent {
    /**
     * Set by handleEvent only for the two list types; other events leave the previous value in
     * place.
     */
    private String accountId;
    /**
     * Card kind from the first event parameter. Success callbacks read it again when they run, so
     * a later event can change what a pending callback sees.
     */
    private String type;
    /**
     * Serialised JSON argument for origin and common cards; list-type events leave the previous
     * value in place.
     */
    private String followArgs;

    /**
     * For this type and RECOMMEND_FOLLOW, the second parameter is an account id looked up in a
     * list rather than a JSON object.
     */
    private static final String ACCESSED_ACCOUNTS = "accessed_accounts";
    private static final String UT_FOLLOWARGS = "followArgs";
    private static final String ORIGIN_CARD = "origin_card";
    private static final String RECOMMEND_FOLLOW = "recommend_follow";

    @Override
    protected void onEvent(View widget, final JSONObject data, final Object dinamicContext) {
        super.onEvent(widget, data, dinamicContext);
        // A logged-out user is sent to login and this tap is dropped; nothing here retries the
        // follow after login.
        if (AliMemberHelper.getService().isLogin()) {
            onFollowClick(data, dinamicContext);
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    @Override
    public void handleEvent(View v, String eventName, Object eventParams, Object pageInfo, Object fields) {
        if (eventParams instanceof List) {
            type = (String) ((List) eventParams).get(0);

        }
        // For example, ["origin_card", {...}] stores the object's JSON text in followArgs, while
        // ["recommend_follow", "123"] stores "123" in accountId.
        if (!type.equals(ACCESSED_ACCOUNTS) && !type.equals(RECOMMEND_FOLLOW)) {
            followArgs = ((JSONObject) ((List) eventParams).get(1)).toString();
        } else {
            accountId = (String) ((List) eventParams).get(1);
        }
        super.handleEvent(v, eventName, eventParams, pageInfo, fields);
    }

    public void onFollowClick(final JSONObject data, final Object dinamicContext) {
        if (data == null) {
            return;
        }
        // The two list kinds look up the tapped account's own followArgs inside the card data; the
        // other kinds use the followArgs captured from the event.
        if (type.equals(ACCESSED_ACCOUNTS)) {
            // Accessed-account cards keep their accounts under model.dataList, while recommend
            // cards keep them directly under accountList.
            JSONArray array = data.getJSONObject("model").getJSONArray("dataList");
            AccessCardFollow(array, data, dinamicContext);
        } else if (type.equals(RECOMMEND_FOLLOW)) {
            JSONArray array = data.getJSONArray("accountList");
            recommendFollow(array, data, dinamicContext);
        } else if (type.equals(ORIGIN_CARD)) {
            followAndShowPoplayer(data, followArgs, dinamicContext);
            return;
        } else {
            commonCardFollow(data, followArgs, dinamicContext);
        }
    }

    private void recommendFollow(JSONArray array, final JSONObject data, final Object dinamicContext) {
        // Finds the first entry whose accountId equals the stored id. An entry with no followArgs
        // ends the search without a request, and when no entry matches nothing happens.
        for (int i = 0; i < array.size(); i++) {
            final JSONObject jsonject = array.getJSONObject(i);
            String accountIdValue = jsonject.getString("accountId");
            if (accountId.equals(accountIdValue)) {
                String followArgsValue = jsonject.getString("followArgs");
                if (TextUtils.isEmpty(followArgsValue)) {
                    return;
                }
                // The click log carries the card's usual arguments plus the matched entry's
                // followArgs.
                HashMap utArgs = getUtArgs(data);
                utArgs.put(UT_FOLLOWARGS, followArgsValue);
                UTLog.pageButtonClickExt("tiaohuo_recommend_follow", utArgs);
                PickActionBO.getInstance().commonAddFollow(followArgsValue, new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("关注成功");
                        // Only the matched entry changes, but the whole card data is rebound so
                        // the list redraws.
                        jsonject.put("followStatus", true);
                        jsonject.put("tagImg", "");
                        updateData(data, dinamicContext);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("关注失败");
                    }
                });
                // Stops at the first match, so duplicate ids still send one request.
                break;
            }
        }

    }

    /**
     * Follows with the argument string taken from the event; an empty string sends nothing. On
     * success the card itself is marked followed: followStatus true, notFollowed false and the tag
     * image cleared.
     */
    private void commonCardFollow(final JSONObject data, String followArgs, final Object dinamicContext) {
        if (TextUtils.isEmpty(followArgs)) {
            return;
        }
        HashMap utArgs = getUtArgs(data);
        utArgs.put("followArgs", followArgs);
        UTLog.pageButtonClickExt("tiaohuo_card_follow", utArgs);
        PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("关注成功");
                data.put("followStatus", true);
                data.put("notFollowed", false);
                data.put("tagImg", "");
                updateData(data, dinamicContext);
                if (type.equals(ORIGIN_CARD)) {
                    JSONArray jsonArray = data.getJSONArray("actions");
                    // Only the first action's URL is used; an empty actions array shows nothing.
                    if (jsonArray != null && !jsonArray.isEmpty() && jsonArray.getJSONObject(0) != null) {
                        showPoplayer(jsonArray.getJSONObject(0).getString("actionUrl"));
                    }

                }
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("关注失败");
            }
        });
    }

    /**
     * Same lookup and update as recommendFollow, but over model.dataList and logged under its own
     * click name.
     */
    private void AccessCardFollow(JSONArray array, final JSONObject data, final Object dinamicContext) {
        for (int i = 0; i < array.size(); i++) {
            final JSONObject jsonject = array.getJSONObject(i);
            String accountIdValue = jsonject.getString("accountId");
            if (accountId.equals(accountIdValue)) {
                String followArgsValue = jsonject.getString("followArgs");
                if (TextUtils.isEmpty(followArgsValue)) {
                    return;
                }
                HashMap utArgs = getUtArgs(data);
                utArgs.put(UT_FOLLOWARGS, followArgsValue);
                UTLog.pageButtonClickExt("tiaohuo_accessed_follow", utArgs);
                PickActionBO.getInstance().commonAddFollow(followArgsValue, new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("关注成功");
                        jsonject.put("followStatus", true);
                        jsonject.put("tagImg", "");
                        updateData(data, dinamicContext);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("关注失败");
                    }
                });
                break;
            }
        }
    }

    /**
     * Origin-card follow with its own click name. After a successful follow it updates the card
     * like commonCardFollow, then opens the first action's URL in a pop layer if type is still
     * origin_card when the callback runs.
     */
    private void followAndShowPoplayer(final JSONObject data, String followArgs, final Object dinamicContext) {
        if (TextUtils.isEmpty(followArgs)) {
            return;
        }
        HashMap utArgs = getUtArgs(data);
        utArgs.put("followArgs", followArgs);
        UTLog.pageButtonClickExt("tiaohuo_card_origin_follow", utArgs);
        PickActionBO.getInstance().commonAddFollow(followArgs, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("关注成功");
                data.put("followStatus", true);
                data.put("notFollowed", false);
                data.put("tagImg", "");
                updateData(data, dinamicContext);
                if (type.equals(ORIGIN_CARD)) {
                    JSONArray jsonArray = data.getJSONArray("actions");
                    // A missing or empty actions array, or a null first action, skips the pop
                    // layer; the follow state has already been applied.
                    if (jsonArray != null && !jsonArray.isEmpty() && jsonArray.getJSONObject(0) != null) {
                        showPoplayer(jsonArray.getJSONObject(0).getString("actionUrl"));
                    }

                }
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("关注失败");
            }
        });
    }

    /**
     * Wraps the URL in a JSON object of type webview, turns that into a pop-layer scheme, and
     * sends it with the application context.
     */
    private static void showPoplayer(String hiddenURL) {
        JSONObject json = new JSONObject();
        json.put("url", hiddenURL);
        json.put("type", "webview");
        String url = AliPopLayerUtil.toPopLayerScheme(json.toJSONString());
        AliPopLayerUtil.sendPop(AppUtil.getApplication(), url, "");
    }

    /**
     * Posts the rebind through Handler_ instead of running it inside the callback; contexts other
     * than DinamicContext are not rebound.
     */
    private void updateData(final Object data, final Object dinamicContext) {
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
