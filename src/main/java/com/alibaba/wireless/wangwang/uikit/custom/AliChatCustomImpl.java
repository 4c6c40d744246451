/*
 * Lazily builds and caches the three chat customisation views: a title bar, a second title
 * rendered from a remote slot page, and a recommended-action toolbar. Each getter creates its view
 * on the first call and returns that same object afterwards, so the context and conversation
 * passed to later calls are ignored. A caller that wants fresh views must create a new instance.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.cybertron.slot.SlotRenderContainer;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;
import com.alibaba.wireless.wangwang.uikit.view.AliChattingWinportTitleView;
import com.alibaba.wireless.wangwang.uikit.view.RecommendActionView;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.HashMap;
import java.util.Map;

public class AliChatCustomImpl implements IAliChatCustom {

    private AliChatTitleView titleBarView;
    private ViewGroup secondTitleContainer;
    private RecommendActionView actionView;

    @Override
    public AliChatTitleView getCustomTitle(Context context, YWConversation conversation) {
        if (titleBarView == null) {
            titleBarView = new AliChattingWinportTitleView(context);
        }
        return titleBarView;
    }


    @Override
    public View getCustomSecondTitle(Context context, YWConversation conversation) {
        // sellerId and couponId come from the Activity intent. They are put into the params as
        // null when the context is not an Activity or the extras are missing.
        if (secondTitleContainer == null) {

            String sellerId = null;
            String couponId = null;

            if (context instanceof Activity) {
                final Activity activitiy = (Activity) context;
                Intent intent = activitiy.getIntent();
                if (intent != null) {
                    sellerId = intent.getStringExtra("sellerId");
                    couponId = intent.getStringExtra("couponId");
                }
            }
            SlotRenderContainer slotRenderContainer = new SlotRenderContainer(context);
            Map<String, String> params = new HashMap<>();
            params.put("findLoginId", WWAliUtil.getName(conversation.getConversationId()));
            params.put("couponId", couponId);
            params.put("sellerId", sellerId);
            // isXiaoEr is sent as the string "true" or "false" from the peer's membership check.
            params.put("isXiaoEr", String.valueOf(WWAliUtil.isAliMember(conversation.getConversationId())));
            String url = "https://slot.example/page/chat.html";
            String entrance = "wangwangChat";
            // The scene name is appended to the base URL as a query parameter, and rendering
            // starts when the container is first created.
            slotRenderContainer.renderByUrl(entrance, url + "?sceneName=1688wangwang", params, null);
            secondTitleContainer = slotRenderContainer;
        }
        return secondTitleContainer;
    }

    @Override
    public View getCustomToolbar(Context context, YWConversation conversation) {
        // The action data request for the peer name is sent once, when the view is created; later
        // calls reuse the view without requesting again.
        if (actionView == null) {
            actionView = new RecommendActionView(context);
            actionView.handleDataRequest(WWAliUtil.getName(conversation.getConversationId()));
        }
        return actionView;
    }
}
