/*
 * Gates friend requests on the current member's identity before handing them to ContactService.
 * addFriend goes on only when the requested main account is empty or equals the SDK identifier of
 * the logged-in user; otherwise it shows a toast. The deprecated overload has an empty body, and
 * isFriend always returns false.
 */
package com.alibaba.wireless.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.taobao.message.launcher.TaoIdentifierProvider;

public class IMRelationHelp {

    @Deprecated
    public static void addFriend(Context context,
                          String yangwangUserId,
                          String yangwangUserNick,
                          final WWUICallback wwuiCallback) {

    }

    /**
     *
     * @param yangwangUserId 需加用户的yangwangUserId
     * @param yangwangUserNick 需加用户的yangwangUserNick
     * @param groupName 加入于哪个分组
     * @param mainAccountId 申请加好友的主账号id，传空串默认就是当前登录账号了
     */
    public static void addFriend(String yangwangUserId, String yangwangUserNick, String groupName, String mainAccountId, ContactService.AddContactCallBack addContactCallBack) {
        String userId = AliMemberHelper.getService().getUserId();
        String identifier = TaoIdentifierProvider.getIdentifier(userId);
        // An empty mainAccountId means the current account. It is passed on to ContactService
        // unchanged, as empty, rather than replaced by identifier. Any other value must equal the
        // identifier exactly, or the request is refused.
        if (TextUtils.isEmpty(mainAccountId) || identifier.equals(mainAccountId)) {
            ContactService.getInstance().addContact(yangwangUserId, yangwangUserNick, groupName, "", mainAccountId, addContactCallBack);
        } else {
            ToastUtil.showToast("请使用主账号添加好友");
            return;
        }
    }

    /**
     * Always returns false, whatever id is given.
     */
    public static boolean isFriend(String yangwangId) {
        return false;
    }
}
