/*
 * Exposes instant-messaging actions to the plugin host under the name IM: sending a purchase card,
 * checking whether a conversation partner is a friend, opening the dialer, and adding a friend.
 * Each action reads its parameters from the call, delegates to IM helper classes and reports
 * through the supplied callback, and the plugin holds no state between calls. Only addFriend
 * answers asynchronously, from the helper's callback once the friend request finishes.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.IMRelationHelp;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;

/**
 * app im信息插件
 */
public class IMPlugin implements IPlugin {

    public static final String NAME = "IM";

    public IMPlugin() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onDestroy() {
    }

    @Action(action = "sendCard")
    public void sendCard(@Param("targetNick") String targetNick,
                         @Param("identifier") String identifier,
                         @Param("cardType") String cardType,
                         @CallbackParam IPluginCallback callback) {
        // Only the card type "purchase" is handled, and it sends a freshly created card with no
        // fields set here. Any other value fails the callback with an unsupported-card-type
        // message.
        if (cardType.equals("purchase")) {
            PurchaseBusinessCard card = new PurchaseBusinessCard();
            IMMessageHelp.sendCard(targetNick, identifier, card);
            PluginCallBackUtil.callSuccess(callback);
        } else {
            PluginCallBackUtil.callFailed(callback, "不支持的卡片类型");
        }

    }

    @Action(action = "isFriend")
    public void isFriend(@Param("conversationId") String conversationId,
                         @Param("identifier") String identifier,
                         @CallbackParam IPluginCallback callback
                         ) {
        JSONObject object = new JSONObject();
        object.put("isFriend",IMRelationHelp.isFriend(conversationId));
        PluginCallBackUtil.callSuccess(callback, object);
    }

    @Action(action = "callPhone")
    public void callPhone(@Param("phoneNumber") String phoneNumber,
                         @ContextParam Context context,
                         @CallbackParam IPluginCallback callback
    ) {
        // Success is reported with an empty object right after asking WWNavUtil to open the
        // dialer, so it does not confirm that a call was placed.
        JSONObject object = new JSONObject();
        WWNavUtil.goDailActivity(context,phoneNumber);
        PluginCallBackUtil.callSuccess(callback, object);
    }

    @Action(action = "addFriend")
    public void addFriend(@Param("conversationId") String conversationId,
                          @Param("identifier") String identifier,
                          @ContextParam Context context,
                          @CallbackParam IPluginCallback callback) {
        // The account is resolved from identifier, and its user id, turned into a string, must
        // equal the main account's user id. For example, a sub-account with user id 123 under a
        // main account with id 456 gets a toast asking for the main account, and the action stops.
        IAccount account = AccountContainer.getInstance().getAccount(identifier);
        String mainAccountUserId = MultiAccountManager.getInstance().getMainAccount().getUserId();
        // With no main account user id there is nothing to compare against, so the action ends
        // here with no toast and no callback.
        if (TextUtils.isEmpty(mainAccountUserId)) {
            return;
        }
        if (!mainAccountUserId.equals(String.valueOf(account.getUserId()))) {
            ToastUtil.showToast("请使用主账号添加好友");
            return;
        }
        // The request goes through IMRelationHelp with a null third argument. The host callback
        // completes from onSuccess or onFail, and onStart does nothing.
        IMRelationHelp.addFriend(context, conversationId, null, new WWUICallback() {
            @Override
            public void onStart(Object obj) {

            }

            @Override
            public void onSuccess(Object obj) {
                PluginCallBackUtil.callSuccess(callback);
            }

            @Override
            public void onFail(Object obj, int code, String info) {
                PluginCallBackUtil.callFailed(callback);
            }
        });
    }
}
