/*
 * Handles a tap from a Dinamic template that starts consigning an offer. If no session id is
 * stored, it asks the user to log in and drops the tap. Otherwise it reads the offer fields from
 * the payload's nested "data" object. A bizType of "cybImport" opens a CybConsignManager. Any
 * other bizType opens the picture-share screen, passing the template's "channels" converted into
 * ChannelModel objects.
 */
package com.alibaba.wireless.detail_dx.dxui.consign;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.bottombar.item.consign.CybConsignManager;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.List;

public class ConsignEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String nativeName, Object initData, Object data, Object dinamicContext) {
        super.handleEvent(view, nativeName, initData, data, dinamicContext);
        // 处理登录
        if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            AliMemberHelper.getService().login(true);
        } else {
            // The payload must be a JSONObject that holds a "data" object, since every later field
            // is read from that inner object.
            JSONObject jsonData = ((JSONObject) data).getJSONObject("data");
            String offerId = jsonData.getString("offerId");
            String userId = jsonData.getString("userId");
            String scene = jsonData.getString("scene");
            String bizType = jsonData.getString("bizType");
            String displayUrl = jsonData.getString("displayUrl");
            String focusImageUrl = jsonData.getString("btnImgUrl");
            String targetUrl = jsonData.getString("targetLinkUrl");
            // Only an exact "cybImport" takes the CybConsignManager route; any other value, null
            // included, goes to the share screen.
            if ("cybImport".equals(bizType)) {
                onCybConsign(view.getContext(), offerId, displayUrl, focusImageUrl, targetUrl);
            } else {
                onNormalConsign(view.getContext(), offerId, userId, scene, jsonData);
            }
        }


    }

    private void onNormalConsign(Context context, String offerId, String userId, String scene, JSONObject data) {
        // A missing or empty "channels" array still starts the share screen, with an empty channel
        // list; the "bar_yjph" click is logged after it starts.
        ShareActivity.
            startPicShareActivityInOffer(context, offerId, userId, scene, transferChannelModel(data.getJSONArray("channels")));

        UTLog.pageButtonClick("bar_yjph");
    }

    private void onCybConsign(Context context, String offerId, String displayUrl, String focusImageUrl, String targetUrl) {
        // The fixed "component" argument is passed along with the offer, display image, button
        // image and target link.
        new CybConsignManager(context, offerId, displayUrl, focusImageUrl, targetUrl, "component").show();
    }


    /**
     * Returns a fresh list, empty rather than null when the array is null or empty, with one
     * ChannelModel per element in array order.
     */
    private List<ChannelModel> transferChannelModel(JSONArray dinamicChannelList) {
        List<ChannelModel> channelModels = new ArrayList<>();
        if (dinamicChannelList != null && dinamicChannelList.size() > 0) {
            for (int i = 0; i < dinamicChannelList.size(); i++) {
                ChannelModel channelModel = new ChannelModel();
                channelModel.title = dinamicChannelList.getJSONObject(i).getString("title");
                // The template's "name" key fills advText, while "title" and "channelType" map to
                // fields of the same name.
                channelModel.advText = dinamicChannelList.getJSONObject(i).getString("name");
                channelModel.channelType = dinamicChannelList.getJSONObject(i).getString("channelType");

                channelModels.add(channelModel);
            }
        }
        return channelModels;

    }
}
