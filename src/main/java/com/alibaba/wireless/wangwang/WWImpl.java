package com.alibaba.wireless.wangwang;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.init.IMInit;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.im.util.UnreadCountHelper;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

public class WWImpl implements IWW {
    @Override
    public void uploadLog() {

    }

    @Override
    public void setAccountHeadUrl(String resid, String headUrl) {

    }

    @Override
    public void startWWPage(Context context, String targetId, int channelType) {
        startWWPage(context, targetId, channelType, null);
    }

    public static boolean isInit() {
        return IMInit.isInit();
    }

    private static void startWXTalkingActivity(Context context, String nickName, Intent params) {
        IMNavHelp.navToChat(context, nickName, AliMemberHelper.getService().getUserId());
    }

    private static void startWXSettingActivity(Context context) {

    }

    // channelType 2 opens the chat page, 3 the settings page
    @Override
    public void startWWPage(final Context context, final String targetId, final int channelType, final Intent params) {
        boolean hasLogin = AppUtils.hasLogin(context);
        if (hasLogin) {
            if (channelType == 2) {
                startWXTalkingActivity(context, targetId, params);
            } else if (channelType == 3) {
                startWXSettingActivity(context);
            }
        } else {
            if (channelType == 2) {
                goLogin(context, 2, targetId, params);
            } else if (channelType == 3) {
                goLogin(context, 3, targetId, params);
            }
        }
    }

    private void goLogin(final Context context, final int channelType, final String targetId, final Intent params) {
        DefaultLoginListener listener = new DefaultLoginListener() {
            @Override
            public void success() {
                startWWPage(context, targetId, channelType, params);
                AliMemberService service = ServiceManager.get(AliMemberService.class);
                if (service != null) {
                    service.removeLoginListener(this);
                }
            }

            @Override
            public void cancel() {
                AliMemberService service = ServiceManager.get(AliMemberService.class);
                if (service != null) {
                    service.removeLoginListener(this);
                }
            }

            @Override
            public void weedout() {
                AliMemberService service = ServiceManager.get(AliMemberService.class);
                if (service != null) {
                    service.removeLoginListener(this);
                }
            }

            @Override
            public boolean isOnlyCallback() {
                return true;
            }
        };

        AliMemberService service = ServiceManager.get(AliMemberService.class);
        service.addLoginListener(listener);
        service.showLoginUI(context);
    }

    @Override
    public void sendMessage(Context context, String targetId, int channelType, String content, boolean isRobot, CommonCallBack<String> callBack) {
        if (Global.isDebug()) {
            ToastUtil.showToast("不支持使用WW impl 发送消息");
        }
    }

    @Override
    public String getLocation() {
        return "com.alibaba.wireless.wangwang";
    }

    @Override
    @Deprecated
    public int getYunYingUnreadCount() {
        return getMessageUnreadCount("yunying");
    }

    @Override
    public int getNoRedPointNum() {
        return UnreadCountHelper.getInstance().getAllNoPointUnreadCount();
    }

    @Override
    public int getRedPointNum() {
        return UnreadCountHelper.getInstance().getAllPointUnreadCount();
    }

    @Override
    @Deprecated
    public int getMessageUnreadCount(String channel) {
        return 0;
    }

    @Override
    @Deprecated
    public String getChannelTypeByChannelId(String sid) {
        return "";
    }

    @Override
    public boolean getIfTipWhenNewMsg() {
        return false;
    }

    @Override
    public void destory() {

    }

    @Override
    public void WWFragmentscrollToNextUnread() {

    }

    @Override
    public ArrayList<String> getInitDependency() {
        return null;
    }

    @Override
    public Fragment getWWHomeFragment() {
        return null;
    }

    @Override
    public void conversationMarkReaded(String sid) {

    }

    @Override
    public void messageMarkReaded(String messageId, String auth, boolean isGroup) {

    }

    @Override
    public void updateFixedNotification() {

    }

    @Override
    public void requestInfo(NetDataListener listener) {

    }

    @Override
    public void isUserOpenWinPort(CommonCallBack<Integer> callBack) {

    }

    @Override
    public void init() {
    }

    @Override
    public void login() {
    }

    @Override
    public void preInit(JSONObject params) {

    }

    @Override
    public void registerTable() {

    }

    @Override
    public void setBusinessParams(Map<String, Boolean> params) {

    }

    @Override
    public void setReceiveAnonym(boolean enable) {

    }

    @Override
    public Object getListener() {
        return null;
    }
}
