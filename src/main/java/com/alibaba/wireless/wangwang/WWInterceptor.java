/*
 * Handles navigation URIs that match a fixed list of chat URLs and sends them into messaging
 * screens. intercept copies the URI's query parameters into the intent extras and works out a
 * target conversation id, either given directly or built from site and client ids. A Runnable
 * posted to Handler_ then chooses between the group chat screen, the one-to-one chat screen, or an
 * automatic send. The automatic send first asks HttpChannel for a redirected child account through
 * asyncRequestConversationId, then sends the message text through WXHelper. When no id can be
 * built, it navigates to a fallback page instead.
 */
package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WWInterceptor implements Interceptor {
    /**
     * Filled once in the constructor; intercept only acts on URIs that match one of these entries.
     */
    private List<String> mUrl = new ArrayList<String>();
    public WWInterceptor(){
        mUrl.add(IMNavHelp.WW_NAV_URL);
        mUrl.add("http://wangwang.m.1688.com/index.htm");
        mUrl.add("http://chat.example/chat");
        mUrl.add("http://im.m.example/index.htm");
    }

    /**
     * Scans the entries in order and returns on the first one that NTool.compareUrlWithOutSchema
     * reports as equal.
     */
    private boolean isWWUrl(Uri uri){
        for(String u : mUrl){
            if(NTool.compareUrlWithOutSchema(uri.toString(),u)){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean intercept(final Context context, Uri uri, final Intent intent) {
        if(isWWUrl(uri)){
            // putExtra replaces any existing extra with the same name, so query parameters win
            // over extras the caller already set.
            for(String name : uri.getQueryParameterNames()){
                intent.putExtra(name, uri.getQueryParameter(name));
            }
            // Read after the copy so the bundle includes the query parameters. It is null only
            // when the intent had no extras and the URI had no query, and then the method returns
            // false.
            final Bundle params = intent.getExtras();
            if(params != null){
                String targetConversationId = params.getString("conversationId");
                // Builds an id only when a client id exists. siteID and clientID are tried before
                // their lower-case forms, and a missing site falls back to the fixed prefix. For
                // example, clientid=buyer01 with no site gives "cnalichnbuyer01".
                if(TextUtils.isEmpty(targetConversationId)){
                    //conversationId为空时，尝试拼出conversationId
                    String siteID = params.getString("siteID");
                    String clientID = params.getString("clientID");
                    if(TextUtils.isEmpty(siteID)){
                        //兼容小写的siteid
                        siteID = params.getString("siteid");
                    }
                    if(TextUtils.isEmpty(clientID)){
                        //兼容小写的clientid
                        clientID = params.getString("clientid");
                    }
                    if(TextUtils.isEmpty(siteID)){
                        siteID = "cnalichn";
                    }
                    if(!TextUtils.isEmpty(clientID)){
                        targetConversationId = siteID+clientID;
                    }
                }
                final String finalTargetConversationId = targetConversationId;
                if(!TextUtils.isEmpty(finalTargetConversationId)){
                    // The chat is opened later through Handler_, so intercept has already returned
                    // true by the time this Runnable runs.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Whether the target is a group is decided against the main account,
                            // whichever login id is used afterwards.
                            if(WWAliUtil.isTribe(MultiAccountServiceManager.getInstance().getMainAccount(),finalTargetConversationId)){
                                // 当前是群聊        
                                if(intent != null){
                                    // The "loginId" extra wins over the stored login; when both
                                    // are empty, no screen is opened.
                                    String loginId = intent.getStringExtra("loginId");
                                    if(TextUtils.isEmpty(loginId)){
                                        loginId = LoginStorage.getInstance().getLoginId();
                                    }
                                    if(!TextUtils.isEmpty(loginId)){
                                        WWNavUtil.goTribeTalkingActivity(context, MultiAccountServiceManager.getInstance().getAccount(loginId), WWAliUtil.getTribeId(finalTargetConversationId));
                                    }
                                }
                            }else{
                                // 当前是单聊
                                String conversationId = URLDecoder.decode(finalTargetConversationId);
                                // Only businessID "sendMessage" sends automatically; any other
                                // value, or none, opens the chat screen.
                                String businessID = params.getString("businessID");
                                if(!TextUtils.isEmpty(businessID)&&"sendMessage".equals(businessID)){
                                    sendMessage(context, params, conversationId);
                                }else {
                                    openConversation(context, conversationId, intent);
                                }
                            }
                        }
                    });
                }else{
                    Nav.from(null).to(Uri.parse("http://home.m.example/index.htm?tag_skip=tag_skip_ww"));
                }

                // Returns true whenever extras exist for a matching URI, including the case where
                // the fallback page was opened.
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the one-to-one chat for the account of the given or stored login id. Offer, seller and
     * coupon extras are carried over to the chat intent, and missing ones are copied as null.
     */
    private void openConversation(Context context, String conversationId,Intent extras){
        if(extras == null){
            return;
        }
        String referrer = extras.getStringExtra("referrer");
        Log.d("talkbusinesswangwang","referrer = "+referrer);

        Map<String,String> eservicerParam = new HashMap<String,String>();
        // The referrer is put into the contact's parameters only when it is non-empty, but it is
        // always logged in the click event below, even as "null".
        if(!TextUtils.isEmpty(referrer)){
            eservicerParam.put("referrer", referrer);
        }
        UTLog.pageButtonClick("Talk_Shunt","referrer="+referrer+";user="+LoginStorage.getInstance().getLoginId());


        String loginId = extras.getStringExtra("loginId");
        if(TextUtils.isEmpty(loginId)){
            loginId = LoginStorage.getInstance().getLoginId();
        }
        Intent intent = WWNavUtil.getChattingActivityIntent(MultiAccountServiceManager.getInstance().getAccount(loginId), conversationId);
        // Nothing starts when WWNavUtil returns no intent for this account and conversation.
        if (intent != null) {
            intent.putExtra("itemid", extras.getStringExtra("offerId"));
            intent.putExtra("offerPicUrl", extras.getStringExtra("offerPicUrl"));

            intent.putExtra("offerTitle", extras.getStringExtra("offerTitle"));
            intent.putExtra("offerPrice", extras.getStringExtra("offerPrice"));
            intent.putExtra("offerVolume", extras.getStringExtra("offerVolume"));

            intent.putExtra("sellerId", extras.getStringExtra("sellerId"));
            intent.putExtra("couponId", extras.getStringExtra("couponId"));


            // The contact is built from the name and prefix that WWAliUtil splits out of the same
            // conversation id used for the chat intent.
            EServiceContact contact = new EServiceContact(WWAliUtil.getName(conversationId), WWAliUtil.getPrefix(conversationId));

            contact.setEserviceParam(eservicerParam);

            intent.putExtra("eservicecontact", contact);
            // NEW_TASK allows starting from a Context that is not an Activity; CLEAR_TOP removes
            // the activities above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("loginId",loginId);
            context.startActivity(intent);
        }
    }


    /**
     * Sends the "message" extra without opening a screen. The child account returned for the
     * conversation becomes the target, and the text goes out as a one-to-one text message
     * (mimeType 0, isTribe false).
     */
    private void sendMessage(final Context context, Bundle bundle, String activeConversation){
        final String message = bundle.getString("message");
        asyncRequestConversationId(activeConversation, new HashMap<String, String>(), new RequestCallback() {


            @Override
            public void onSuccess(Object... objects) {
                if (objects.length > 0) {
                    // The first result is treated as a JSON string, and its dispatchedNick gets
                    // the prefix that WXHelper expects for a target id.
                    String result = (String) objects[0];
                    JSONObject resultJson = JSON.parseObject(result);
                    if (resultJson != null) {
                        String prefix = resultJson.getString("dispatchedNick");
                        final String conversationId = WWAliUtil.getNameWithAliPrefix(prefix);
                        com.alibaba.wireless.wangwang.WXHelper.sendMessage(context, conversationId, 0, message, false, new UIWXResponseRunnable<String>() {
                            @Override
                            public void onSuccess(String message) {

                            }

                            @Override
                            public void onFail(int errCode, String info) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(int errCode, String info) {
            }
        });
    }

    /**
     * Uses the logged-in user's id, with the prefix added, as the requester. A success is passed
     * on only when it carries at least one result, so an empty success reaches neither callback.
     */
    private void asyncRequestConversationId(String activeId, Map<String, String> params, final RequestCallback requestCallback) {
        String userId = WWAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId());
        HttpChannel.getInstance().asyncNewRedirectChildAccount(userId, activeId, params, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                if (result.length > 0) {
                    requestCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errCode, String info) {
                requestCallback.onFail(errCode, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @Override
    public String getKey() {
        return "ww_interceptor";
    }
    @Override
    public void setConfig(String config) {

    }

    /**
     * Connects the HttpChannel callback to sendMessage, so sendMessage does not depend on
     * IWxCallback directly.
     */
    interface RequestCallback {
        void onSuccess(Object... result);
        void onFail(int errCode, String info);
    }

}
