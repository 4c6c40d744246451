/*
 * Builds and fires Android navigation for the IM screens: chat, profile pages, contacts, search,
 * friend requests, the QR card, system sound settings and the dialer. Most methods check for a
 * null context, build an explicit Intent locked to the app package with AppUtil.getPackageName(),
 * and start it at once. The central path is the private navToChat, which all public chat overloads
 * call. It fills one Bundle with target, user, account-type, business and scene fields before it
 * launches ChatActivity. goQrActivity may defer itself: if no one is logged in, it registers a
 * login listener that calls it again after a successful login.
 */
package com.alibaba.wireless.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.init.constants.AliIMConstants;
import com.alibaba.wireless.im.ui.account.RelevanceActivity;
import com.alibaba.wireless.im.ui.contact.ContactActivity;
import com.alibaba.wireless.im.ui.contact.IMContactFriendGroupActivity;
import com.alibaba.wireless.im.ui.contact.IMSearchActivity;
import com.alibaba.wireless.im.ui.friend.IMAddFriendActivity;
import com.alibaba.wireless.im.ui.friend.IMNewFriendActivity;
import com.alibaba.wireless.im.ui.search.IMConversationSearchListActivity;
import com.alibaba.wireless.im.ui.search.IMSearchListActivity;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.QrActivity;
import com.alibaba.wireless.wangwang.ui2.home.StartMessageActivity;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.message.chat.page.chat.ChatActivity;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.search.engine.module.MessageSearchModelWap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class IMNavHelp {

    /**
     * Not read by any method shown here.
     */
    public static final String WW_NAV_URL = "http://wangwang.m.1688.com/chat";

    /**
     * An empty Bundle is passed, so no ccode is set and the private overload writes the default
     * sceneParam.
     */
    public static void navToChat(Context context, String targetId, String userId){
        navToChat(context, targetId, userId, new Bundle());
    }

    /**
     * 导航到通用聊天界面
     */
    public static void navToChat(Context context, String targetId, String userId, String ccode){
        // A null Bundle is passed; the private overload replaces it with a new one. The ccode
        // given here is stored in place of the default sceneParam.
        navToChat(context, targetId, userId, ccode, null, true);
    }


    public static void navToChat(Context context, String targetId, String userId, Bundle extraDataBundle){
        navToChat(context, targetId, userId, null, extraDataBundle, true);
    }

    /**
     * @param extraDataBundle {@link android.os.Bundle}
     */
    public static void navToChatWithoutLogin(Context context, Bundle extraDataBundle){
        navToChat(context, null, null, null, extraDataBundle, false);
    }

    public static void navToChatWithoutLogin(Context context, String targetId, String userId, Bundle extraDataBundle){
        navToChat(context, targetId, userId, null, extraDataBundle, false);
    }

    /**
     * All public chat overloads end here. It returns without navigating when no member user id is
     * present. Because it puts keys straight into extraDataBundle, the caller's Bundle is changed
     * in place. needLogin only separates the public entry points and is never read in this body.
     */
    private static void navToChat(Context context, String targetId, String userId, String ccode, Bundle extraDataBundle, Boolean needLogin){
        if (TextUtils.isEmpty(AliMemberHelper.getService().getUserId())){
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);

        // Allows callers such as the ccode overload to pass no Bundle.
        if (extraDataBundle == null){
            extraDataBundle = new Bundle();
        }
        // Copies offerId under the "itemid" key as well, so the chat page receives the item under
        // that name.
        if(!TextUtils.isEmpty(extraDataBundle.getString("offerId"))){
            extraDataBundle.putString("itemid", extraDataBundle.getString("offerId"));
        }
        // Null ids leave any targetId or userId already in the caller's Bundle untouched. Only
        // non-null values overwrite them.
        if (targetId != null){
            extraDataBundle.putString("targetId", targetId);
        }
        if (userId != null){
            extraDataBundle.putString("userId", userId);
        }

        //判断账号类型
        if(!TextUtils.isEmpty(targetId) && !IMNameUtil.isInteger(targetId)){
            if(AccountUtils.isCnTaobaoUserId(targetId)){
                extraDataBundle.putString("targetType","3");
            }else{
                extraDataBundle.putString("targetType","8");
            }
        }else{
            extraDataBundle.putString("targetType","8");
        }
        extraDataBundle.putInt("bizType", Integer.parseInt("11152"));
        extraDataBundle.putString("accessKey",AliIMConstants.ACCESS_KEY);
        extraDataBundle.putString("accessSecret",AliIMConstants.ACCESS_SECRET);

        // ccode and the default sceneParam exclude each other. When a ccode is given, no
        // sceneParam is written. When there is no ccode, every field of the sceneParam JSON is
        // "unknown" except client, which is "true".
        if(ccode != null){
            extraDataBundle.putString("ccode",ccode);
        }else{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scene","unknown");
            jsonObject.put("toRole","unknown");
            jsonObject.put("source","unknown");
            jsonObject.put("client","true");
            extraDataBundle.putString("sceneParam",jsonObject.toJSONString());
        }

        intent.putExtra("needByPass","false");
        intent.putExtras(extraDataBundle);
        intent.setData(Uri.parse("http://tb.cn/n/im/dynamic/chat.html"));
        // NEW_TASK is needed because context may not be an Activity. CLEAR_TOP removes the
        // activities above an existing ChatActivity in that task instead of stacking a new chat on
        // top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    /**
     * Parameters are filled into the format string in order. id becomes targetNick, nickname
     * becomes identify, and cnTaoBaoId becomes targetUserId. The values are inserted as they are,
     * with no URL encoding. Navn then opens the resulting URI. context is only null-checked and is
     * not passed on.
     */
    public static void goFriendDetail(Context context, String id, String cnTaoBaoId, String nickname) {
        if (context == null) {
            return;
        }

        String url = "https://flutter.m.1688.com/?un_flutter=true&flutter_path=imProfilePage&targetNick=%s&identify=%s&targetUserId=%s";
        url = String.format(url,id,nickname,cnTaoBaoId);
        Navn.from().to(Uri.parse(url));
    }

    /**
     * Same profile URL without the identify parameter: id becomes targetNick and cnTaoBaoId
     * becomes targetUserId.
     */
    public static void goFriendDetail(Context context, String id, String cnTaoBaoId) {
        if (context == null) {
            return;
        }

        String url = "https://flutter.m.1688.com/?un_flutter=true&flutter_path=imProfilePage&targetNick=%s&targetUserId=%s";
        url = String.format(url,id,cnTaoBaoId);
        Navn.from().to(Uri.parse(url));

    }
    /**
     * @param context
     * @param loginId 接待登录Id
     * @param buyerNick 买家Nick
     * @param buyerType 买家类型
     * @param ccode 透传参数
     */
    public static void goContactDispatchActivity(Context context, String loginId,String buyerNick,String buyerType,String ccode){
        // An implicit action Intent. setPackage below limits resolution to this app's own
        // activities. context is used without a null check.
        Intent intent = new Intent("android.alibaba.action.IMContactDispatchActivity");
        intent.putExtra("loginId",loginId);
        intent.putExtra("ccode",ccode);
        intent.putExtra("buyerNick",buyerNick);
        intent.putExtra("buyerType",buyerType);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }

    public static void goWWContactActivity(Context context){
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ContactActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }

    /**
     * A sub-account that the SDK does not report as logged in gets the relogin dialog on the
     * current top Activity instead of the relevance page. Nothing is started in that case.
     */
    public static void startActivityToSubAccount(Context context, String subUserId) {
        if(!IMLoginHelp.isLogin(subUserId)){
            ReloginDialogManager.getInstance().showOfflineDialog(ApmManager.getTopActivity(), subUserId, null);
            return;
        }
        /**
         * 已登录才跳转到关联账号界面，未登录时先弹出重新登录提示
         */
        Intent intent = new Intent(context, RelevanceActivity.class);
        intent.putExtra("userId", subUserId);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public static void goConversationMoreSearch(Activity context, String keyword) {
        if(context == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        // The click is logged only after the context and keyword checks pass.
        UTLog.pageButtonClick("all_search_conversation_more");
        Intent intent = new Intent(context, IMConversationSearchListActivity.class);
        intent.putExtra("key_word", keyword);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }

    public static void goSearch(Activity context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IMSearchActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }
    public static void goSearch(Activity context,String keyWord) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IMSearchActivity.class);
        // Type 3 and SEARCH_KEY_WORD make IMSearchActivity open with the keyword already set. The
        // no-keyword overload sends neither extra.
        intent.putExtra(IMSearchActivity.TYPE,3);
        intent.putExtra(IMSearchActivity.SEARCH_KEY_WORD,keyWord);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }

    public static void goToAddFriend(Context context) {
        // Sends empty strings rather than nulls, so IMAddFriendActivity always finds all three
        // extras.
        goToAddFriend(context, "","","");
    }

    public static void goToAddFriend(Context context, String userType, String userID, String userNick) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IMAddFriendActivity.class);
        intent.putExtra("add_user_id_key", userID);
        intent.putExtra("add_user_type_key", userType);
        intent.putExtra("add_user_nick_key", userNick);
        intent.setPackage(AppUtil.getPackageName());
        // Starting an Activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//非Activity上下文需要新任务栈
        }
        context.startActivity(intent);
    }

    public static void goNewFriend(Activity context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IMNewFriendActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }

    public static void goFriendGroup(Activity context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IMContactFriendGroupActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }
    /**
     *   IMSearchListActivity
     */
    public static void goConversationMessageList(Activity context, String keyWord, MessageSearchModelWap localSearchModel) {
        if(context == null || TextUtils.isEmpty(keyWord)){
            return;
        }
        Intent intent = new Intent(context, IMSearchListActivity.class);
        intent.putExtra("key_word", keyWord);
        // localSearchModel is put into the intent as an extra, so it must be a type that
        // Intent.putExtra accepts. A null model is passed through as is.
        intent.putExtra("conversation_model",localSearchModel);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }

    public static void goWWMsgException(Context context) {
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, StartMessageActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        context.startActivity(intent);
    }

    /**
     * The click is logged before the empty check, so even empty keys are recorded. value is only
     * tested for emptiness and does not affect which screen opens. Keys outside the two case
     * groups do nothing.
     */
    public static void startMsgActivity(String key, String value, Context context) {
        UTLog.pageButtonClick(key);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        switch (key) {
            case "soundInSys":
            case "virbateInSys":
            case "switchSoundInSys":
            case "switchSoundAndVirbate":
                MessageMonitorUtil.startSysSoundAndVirbate(context);
                break;
            case "switchNotifyInSys":
            case "switchVirbateNotifyInSys":
            case "switchSoundNotifyInSys":
            case "switchSoundAndVirbateInSys":
                MessageMonitorUtil.startSysSetting(context);
                break;
        }

    }

    /**
     * context is declared final so the login listener can call this method again with the same
     * Activity.
     */
    public static void goQrActivity(final Activity context) {
        if (context == null){
            return;
        }
        if (AliMemberHelper.getService().isLogin()){
            Intent intent = new Intent(context, QrActivity.class);
            String loginId = LoginStorage.getInstance().getLoginId();

            // A null result means no usable login id, so the user gets a "not logged in" toast and
            // no screen opens.
            String loginIdWithAliPrefix = WWAliUtil.getNameWithAliPrefix(loginId);
            if(loginIdWithAliPrefix == null){
                Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("titlebar_title", "我的二维码");
            intent.putExtra("profile_name", loginIdWithAliPrefix);
            try {
                // The URL is encoded in layers. First the nick is encoded inside the profile URL.
                // Then the whole profile URL is encoded as the entry_url value. Finally the full
                // qrUrl is encoded again below so it can travel as the text parameter of the QR
                // image service.
                String qrUrl = "http://ma.m.1688.com/wap.html?entry_url="
                        + URLEncoder.encode("https://flutter.m.1688.com/?un_flutter=true&flutter_path=imProfilePage&targetNick="
                        + URLEncoder.encode(loginIdWithAliPrefix, "UTF-8")
                        + "&targetUserId=" + AliMemberHelper.getService().getUserId()
                        , "UTF-8");
                qrUrl = URLEncoder.encode(qrUrl, "UTF-8");
                String realUrl = "http://gqrcode.alicdn.com/img?type=ali&w=420&h=420&el=m&text=" + qrUrl;
                intent.putExtra("profile_qr", realUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            context.startActivity(intent);
        }else{
            // Retries the whole method after a successful login. Failure, cancel and weedout do
            // nothing, so in those cases no QR screen appears.
            AliMemberHelper.getService().addLoginListener(new LoginListener(){
                @Override
                public boolean isOnlyCallback(){
                    return true;
                }

                @Override
                public void success() {
                    goQrActivity(context);
                }

                @Override
                public void failured() {
                }

                @Override
                public void cancel() {

                }

                @Override
                public void weedout() {

                }
            });
            // Login starts only after the listener is registered, so the success callback cannot
            // be missed.
            AliMemberHelper.getService().login(true);
        }
    }

    /**
     * nick is used directly as the phone number in a tel: URI, and an empty nick does nothing.
     * NEW_TASK lets a non-Activity context start the dialer. If no Activity can handle
     * ACTION_DIAL, the exception is caught and the user is told to dial by hand.
     */
    public static void goDailActivity(Context context,String nick){
        if (!TextUtils.isEmpty(nick)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nick));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast("系统不支持跳转到拨号界面，请手动拨号");
            }
        }
    }
}
