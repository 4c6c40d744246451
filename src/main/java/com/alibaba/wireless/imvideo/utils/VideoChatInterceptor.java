/*
 * Navigation interceptor that claims one fixed video-chat page URL. The URL is compared without
 * its scheme, so http and https both match. It copies the query parameters into the intent as
 * extras and starts a call. When "extra_not_shunt" is "true" it calls the given user directly;
 * otherwise it first asks the server for a sub-account and calls the ids it returns. It returns
 * true for a matched URL and false for anything else.
 */
package com.alibaba.wireless.imvideo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.wireless.imvideo.model.mtop.SubAccountInfoData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;

public class VideoChatInterceptor implements Interceptor {
    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        Log.i("VideoChatInterceptor", uri.getHost() + "");
        if (NTool.compareUrlWithOutSchema(uri.toString(), "http://imvideo.m.market.example/index.html") ||
                NTool.compareUrlWithOutSchema(uri.toString(), "https://imvideo.m.market.example/index.html")) {
            // parseUrlParam fills the intent extras from the query string, and the reads below
            // depend on it, so keys like extra_target_login_id come straight from the URL.
            NTool.parseUrlParam(uri.getQuery(), intent);
            String loginId = intent.getStringExtra("extra_target_login_id");
            String videoType = intent.getStringExtra("extra_chat_type");
            String notShunt = intent.getStringExtra("extra_not_shunt");
            // Only the exact string "true" skips the server lookup. Anything else, including a
            // missing parameter, goes through getSubAccount.
            if ("true".equals(notShunt)) {
                String targetUserId = intent.getStringExtra("extra_target_user_id");
                // Any chat type other than "audio", including null, starts a video call.
                if ("audio".equals(videoType)) {
                    ChatNavHelper.callAudio(context, targetUserId, loginId);
                } else {
                    ChatNavHelper.callVideo(context, targetUserId, loginId);
                }
                return true;
            }
            // Returns true right away; the call starts later, if at all, from the asynchronous
            // reply.
            getSubAccount(loginId, videoType);
            return true;
        } else {
            return false;
        }
    }

    private void getSubAccount(String loginId, String videoType) {
        // requestSubAccountVideo sends the "av_chat" action for both chat types. videoType only
        // decides which call is started afterwards.
        VideoChatRequestApi.requestSubAccountVideo(loginId, new V5RequestListener<SubAccountInfoData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUIDataArrive(Object source, SubAccountInfoData videoChatSubAccountInfo) {
                // A null reply ends silently, while an unsuccessful one shows a busy toast.
                if (videoChatSubAccountInfo == null) {
                    return;
                }
                if (!videoChatSubAccountInfo.getSuccess()) {
                    ToastUtil.showToast("对方正忙，暂时无法发起洽谈");
                    return;
                } else {
                    String targetUserId = videoChatSubAccountInfo.targetUserId;
                    String targetLoginId = videoChatSubAccountInfo.targetAccount;
                    if ("audio".equals(videoType)) {
                        // No context is available in this callback, so passing null makes
                        // ChatNavHelper start the activity with FLAG_ACTIVITY_NEW_TASK from the
                        // application context.
                        ChatNavHelper.callAudio(null, targetUserId, targetLoginId);
                    } else {
                        ChatNavHelper.callVideo(null, targetUserId, targetLoginId);
                    }
                }
            }
        });
    }

    @Override
    public String getKey() {
        return "video_chat_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }
}
