package com.alibaba.wireless.wangwang.ui2.manager;

import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the system and app settings that keep new messages from showing, sounding or vibrating,
 * and turns the app's own switches on or off. System problems carry a target (the settings page
 * IMNavHelp.startMsgActivity opens for their key); app switches carry none.
 */
public class MessageMonitorManager implements IMessageMonitor {
    public interface Callback {
        void onSuccess();

        void onFailed(String msg);
    }

    static final String KEY_NOTIFY_IN_SYS = "switchNotifyInSys";
    static final String KEY_SOUND_IN_SYS = "soundInSys";
    static final String KEY_NOTIFY_IN_APP = "notifySwitchInApp";
    static final String KEY_SOUND_IN_APP = "soundInApp";
    static final String KEY_VIRBATE_IN_APP = "virbateInApp";

    private static final MessageMonitorManager sInstance = new MessageMonitorManager();

    private volatile boolean mCheckCompleted;
    private volatile List<ItemModel> mModelList = new ArrayList<>();

    public static MessageMonitorManager getInstance() {
        return sInstance;
    }

    /** Runs the check again; its result replaces the last one. */
    public void startMonitor() {
        mCheckCompleted = false;
        List<ItemModel> list = new ArrayList<>();
        if (!MessageMonitorUtil.isNotificationEnabledInSys()) {
            list.add(new ItemModel(KEY_NOTIFY_IN_SYS, "系统通知未开启", "新消息无法在通知栏提醒，请在系统设置中开启通知", "settings", false));
        }
        if (MessageMonitorUtil.isSilentModeInSys()) {
            list.add(new ItemModel(KEY_SOUND_IN_SYS, "手机处于静音模式", "新消息没有提示音，请在系统设置中调整", "settings", false));
        }
        if (!MessageMonitorUtil.notifySwitchInApp()) {
            list.add(new ItemModel(KEY_NOTIFY_IN_APP, "新消息提醒已关闭", "开启后收到新消息时提醒", null, false));
        }
        if (!MessageMonitorUtil.hasSoundInAppWithWangWang()) {
            list.add(new ItemModel(KEY_SOUND_IN_APP, "新消息提示音已关闭", "开启后收到新消息时有提示音", null, false));
        }
        if (!MessageMonitorUtil.hasVirbateInAppWithWangWang()) {
            list.add(new ItemModel(KEY_VIRBATE_IN_APP, "新消息震动已关闭", "开启后收到新消息时震动", null, false));
        }
        mModelList = list;
        mCheckCompleted = true;
    }

    @Override
    public boolean isCheckCompleted() {
        return mCheckCompleted;
    }

    @Override
    public List<ItemModel> getModelList() {
        return mModelList;
    }

    /** Turns one of the app's switches on or off; an unknown key fails. */
    public void setStatus(String id, boolean on, Callback callback) {
        String userId = AliMemberHelper.getService().getUserId();
        if (KEY_NOTIFY_IN_APP.equals(id)) {
            MessageMonitorUtil.setNotifySwitchInApp(on);
        } else if (KEY_SOUND_IN_APP.equals(id)) {
            MessageMonitorUtil.setSoundInAppWithWangWang(userId, on);
        } else if (KEY_VIRBATE_IN_APP.equals(id)) {
            MessageMonitorUtil.setVirbateInAppWithWangWang(userId, on);
        } else {
            callback.onFailed("设置失败");
            return;
        }
        for (ItemModel model : mModelList) {
            if (model.id.equals(id)) {
                model.switchOn = on;
            }
        }
        callback.onSuccess();
    }
}
