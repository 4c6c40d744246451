/*
 * Base class for in-app banners. performNotify runs a fixed gate sequence: the performNotifyBefore
 * hook, the subclass's isRemind, then a message-center check that only remindType 2 passes. It
 * then picks a sound and posts the banner to the UI thread. The banner's click and dismiss
 * listeners call the subclass hooks and performUT. Subclasses supply the view, the click action,
 * tracking and the remind check. The bundle's push trace id is advanced or ended at each
 * checkpoint.
 */
package com.alibaba.wireless.im.service.innerpush;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.RawRes;

import com.alibaba.mro.R;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.sound.VibratorAndMediaManager;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.chat.notification.InnerPushFullLink;
import com.taobao.message.chat.notification.inner.MsgInnerNotifyManager;
import com.taobao.message.chat.notification.inner.NotificationBannerHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.LocalLog;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.taobao.message.linkmonitor.PushUtility;

import java.util.Map;

/**
 * 应用内消息通知：检查提醒开关后响铃并展示通知横幅
 */
public abstract class MsgCenterInnerNotification implements INotification {
    private static final String TAG = "MsgCenterInnerNotification";

    /**
     * performNotify passes STATE_SHOW, STATE_CLICK and STATE_DISMISS to performUT.
     */
    public static final int STATE_SEND = 1;
    public static final int STATE_SHOW = 2;
    public static final int STATE_CLICK = 3;
    public static final int STATE_DISMISS = 4;

    /**
     * Starts as an empty Bundle and is replaced only by a non-null param, so it is non-null after
     * construction; performNotify relies on this when it calls getInt unchecked.
     */
    protected Bundle mParam = new Bundle();
    protected String mTitle;
    protected String mIconUrl;
    protected String mContent;
    protected String mMsgId;

    private long mDelayTime;
    /**
     * Created lazily on the first foreground show and reused by the click step, so both steps
     * share one id.
     */
    private String mTraceId;

    public MsgCenterInnerNotification(String iconUrl, String title, String content, Bundle param, String msgId) {
        mTitle = title;
        mIconUrl = iconUrl;
        mContent = content;
        mMsgId = msgId;
        if (param != null) {
            mParam = param;
        }
    }

    public void setContent(String content) {
        mContent = content;
    }

    public Bundle getParam() {
        return mParam;
    }

    /**
     * Default gate; a subclass returning false stops performNotify before any switch check, sound
     * or banner.
     */
    public boolean performNotifyBefore() {
        LocalLog.d(TAG, "performNotifyBefore");
        return true;
    }

    /**
     * performNotify ignores this return value.
     */
    public boolean performNotifyAfter() {
        LocalLog.d(TAG, "performNotifyAfter");
        return true;
    }

    /**
     * Returns 0 on every path, whether aborted or shown, so callers cannot learn the outcome from
     * the result.
     */
    @Override
    public int performNotify() {
        if (!performNotifyBefore()) {
            MessageLog.e(TAG, "performNotifyBefore return false, abort follow steps!");
            DLog.i(TAG, "80031", "performNotifyBefore return false, abort follow steps!", "");
            return 0;
        }

        // Remind off: the trace ends at CheckSwitch with reason ConvRemindOff, hitFilter "1" and
        // success false, and nothing rings.
        if (!isRemind()) {
            Map<String, String> argsMap = PushUtility.getMap("filter", "convRemindOff");

            argsMap.put("hitFilter", "1");
            if (mParam != null) {
                PushUtility.endTraceId(mParam.getString("PushTraceId"), "CheckSwitch", "ConvRemindOff", argsMap, false);
            }


            MessageLog.e(TAG, "settingTrigger is return ");
            DLog.i(TAG, "80032", "settingTrigger is return ", "");
            return 0;
        }

        if (mParam != null) {
            PushUtility.traceId(mParam.getString("PushTraceId"), "CheckSwitch", null, null);
        }


        // A bundle without remindType reads as -1, so that notification is suppressed while the
        // message-center condition holds.
        if (MsgInnerNotifyManager.isInMsgCenterCondition() && 2 != mParam.getInt("remindType", -1)) {//remind_type=2在消息中心也提醒
            MessageLog.e(TAG, "isInMsgCenterCondition is return ");
            DLog.i(TAG, "80033", "isInMsgCenterCondition is return ", "");
            return 0;
        }

        String selfId = AliMemberHelper.getService().getUserId();
        // The important sound plays only when partnerCustom marks businessBuyer true and the
        // current user's VIP-sound setting is on; otherwise the normal sound plays.
        if (getParam().getSerializable("partnerCustom") != null) {
            Map<String, Boolean> partnerCustom = (Map<String, Boolean>) getParam().getSerializable("partnerCustom");
            if ((partnerCustom != null) && partnerCustom.containsKey("businessBuyer") && partnerCustom.get("businessBuyer")
                    && WXDataPreferences.getInstance(Env.getApplication()).getIfUserSettingVipSound(selfId)) {
                vibrateAndRing(R.raw.im_push_important);
                DLog.i(TAG, "80034", "vibrateAndRing im_push_important", "");
            } else {
                vibrateAndRing(R.raw.im_push);
                DLog.i(TAG, "80035", "im_push", "");
            }
        } else {
            vibrateAndRing(R.raw.im_push);
            DLog.i(TAG, "80036", "im_push", "");
        }
        // The banner is built and shown later on the UI thread. The show tracking and
        // performNotifyAfter below can therefore run before assembleContentView is called.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (NotificationBannerHelper.instance().showNotification(assembleContentView(), mParam, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performClick();
                        performUT(STATE_CLICK);
                        if (enableFullLink()) {
                            InnerPushFullLink.notificationClickStep(mMsgId, mTraceId, mParam);
                        }
                    }
                }, new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        performDismiss();
                        performUT(STATE_DISMISS);
                    }
                })) {
                    // The trace ends at ShowView as a success only when showNotification reports
                    // the banner was shown.
                    if (mParam != null) {
                        PushUtility.endTraceId(mParam.getString("PushTraceId"), "ShowView", null, null, true);
                    }
                }
            }
        });

        // Show tracking happens only in the foreground; the banner runnable is posted either way.
        if (!Env.isAppBackground()) {
            performUT(STATE_SHOW);

            if (enableFullLink()) {
                if (mTraceId == null) {
                    mTraceId = InnerPushFullLink.buildTraceId();
                }
                InnerPushFullLink.notificationShowStep(mMsgId, mTraceId, mParam);
            }
        }
        performNotifyAfter();
        return 0;
    }

    /**
     * Called on the UI thread inside the posted runnable, once per performNotify.
     */
    protected abstract View assembleContentView();

    /**
     * The click listener ignores the returned string.
     */
    public abstract String performClick();

    /**
     * Default dismiss does nothing and returns null.
     */
    public String performDismiss() {
        return null;
    }

    /**
     * Plays the manager's default sound; performNotify always passes an explicit raw resource
     * instead.
     */
    public void vibrateAndRing() {
        VibratorAndMediaManager.getInstance().vibrateAndRing();
    }

    public void vibrateAndRing(@RawRes int resId) {
        VibratorAndMediaManager.getInstance().vibrateAndRing(resId);
    }

    public abstract void performUT(int state);

    /**
     * False stops performNotify after the remind-off trace, before any sound or banner.
     */
    protected abstract boolean isRemind();

    /**
     * Off by default, so full-link show and click steps run only in subclasses that override this.
     */
    protected boolean enableFullLink() {
        return false;
    }

    /**
     * Only stored and returned here; performNotify does not read it.
     */
    public long getDelayTime() {
        return mDelayTime;
    }

    public void setDelayTime(long delayTime) {
        mDelayTime = delayTime;
    }
}
