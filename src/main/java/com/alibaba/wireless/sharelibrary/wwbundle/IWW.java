/*
 * Service contract for the WW messaging bundle, registered and fetched by this interface class
 * like other IBundleBase services. Besides constants for broadcast actions, notification keys,
 * channels and int codes, it covers login, opening pages, read state, unread counts, sending
 * messages and teardown. Results that arrive later come back through NetDataListener or
 * CommonCallBack rather than as return values.
 */
package com.alibaba.wireless.sharelibrary.wwbundle;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.sharelibrary.IBundleBase;

import java.util.Map;

public interface IWW extends IBundleBase {
    /**
     * -1 is a value that no other int constant here uses; the others run from 0 to 5.
     */
    int UNKNOWN = -1;
    String MESSAGE_COMING = "com.alibaba.wireless.action.WWAlibabaReceiver";
    String KEY_BUSINESS_ACCURATE = "key_business_accurate";
    public static final String KEY_COUPON = "key_business_coupon";
    public static final String KEY_BUYERINFO = "key_business_buyerinfo";
    public static final String ACTION_CLICK_NOTIFY_MESSAGE = "action_click_notify_message";
    public static final String MESSAGE_ARRIVE_NOTIFY_KEY = "MESSAGE_ARRIVE_NOTIFY_KEY";
    public static final String PUSH_MESSAGE_NOTIFY_KEY = "PUSH_MESSAGE_NOTIFY_KEY";
    public static final String HOMEBAR_MENU_NOTIFY_KEY = "HOMEBAR_MENU_NOTIFY_KEY";
    public static final String HOMEBAR_MENU_MYALI_NOTIFY_KEY = "HOMEBAR_MENU_MYALI_NOTIFY_KEY";
    public static final String ACTION_WX_SHORT_CUT = "android.alibaba.action.WXMainActivity";
    public static final String CHANNEL_ID_XIAOERTONGZHI = "xiaoertongzhi";
    public static final String CHANNEL_ID_YUNYING = "yunying";

    public static final String CN_ALI_CHN = "cnalichn";
    public static final String CN_ALI_INT = "enaliint";
    public static final String CN_TAOBAO = "cntaobao";
    public static final String CN_HHUPAN = "cnhhupan";

    public static final String KEY_MI_PUSH_APPID = "key_mi_push_app_id";
    public static final String KEY_MI_PUSH_APPKEY = "key_mi_push_app_key";

    /**
     * The int groups overlap: IS_MASTER, IM_IMAGE and TO_WX_MAIN_ACTIVITY are all 1. A value only
     * means something together with the parameter it is passed to.
     */
    public static final int IS_MASTER = 1; //父账号
    public static final int NOT_MASTER = 2; //子账号
    public static final int IM_TEXT = 0; //文本消息
    public static final int IM_IMAGE = 1; //图片消息

    public static final int TO_WX_MAIN_ACTIVITY = 1; //wx主页
    public static final int TO_WX_TALKING_ACTIVITY = 2; //wx对话界面
    public static final int TO_WX_SETTINGS_ACTIVITY = 3; //wx设置页面
    public static final int TO_WX_TRIBE_DETAIL_ACTIVITY = 4; //wx群组详情界面
    public static final int TO_WX_FRIEND_DETAIL_ACTIVITY = 5; //wx好友详情界面

    /**
     * ApplicationBundleContext.addService calls this with the JSONObject saved by an earlier
     * getService(clazz, param) miss, before it posts init.
     */
    @Override
    public void preInit(JSONObject param);

    public void setAccountHeadUrl(String url,String res);

    public void setBusinessParams(Map<String, Boolean> param);
    public void requestInfo(NetDataListener listener);

    /**
     * PageType is a plain int; the TO_WX_ codes 1 to 5 above are the page values this interface
     * declares.
     */
    public void startWWPage(Context context, String id, int PageType);
    public void startWWPage(Context context, String id, int PageType, Intent intent);
    public String getChannelTypeByChannelId(String channelId);

    public void setReceiveAnonym(boolean receiveAnonym);
    public void messageMarkReaded(String conversationId, String messageId, boolean needReply);
    public void conversationMarkReaded(String conversationId);

    /**
     * 开始登录阿里sdk
     */
    public void login();

    public void WWFragmentscrollToNextUnread();
    public boolean getIfTipWhenNewMsg();
    public int getMessageUnreadCount(String conversationId);

    public Fragment getWWHomeFragment();

    public Object getListener();

    public int getRedPointNum();
    public int getNoRedPointNum();
    public int getYunYingUnreadCount();

    /**
     * Returns nothing; the outcome of sending arrives through commonCallBack as a String.
     */
    void sendMessage(Context context, String targetId, int type, String message, boolean isGIOMessage, CommonCallBack<String> commonCallBack);

    void isUserOpenWinPort(CommonCallBack<Integer> isMasterCallBack);

    public void updateFixedNotification();

    public void uploadLog();

    public void registerTable();

    public void destory();
}
