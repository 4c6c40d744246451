/*
 * Stores chat-related settings in the preference file named by PREF_NAME_WX, using the get and set
 * helpers inherited from BasePreferences. Most per-user settings build their key by joining a
 * fixed prefix with a tag or user id, so each account gets its own entry, and a setter and its
 * getter must build the same key to meet. Several methods, static or not, work through the
 * process-wide instance from getInstance with the application context rather than on the object
 * they are called on. Getters given an empty tag return false without reading the store, and
 * setters given one write nothing.
 */
package com.alibaba.wireless.wangwang.pref;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

public class WXDataPreferences extends BasePreferences {

    public static WXDataPreferences mInstance;
    /**
     * Returned by getPreferenceName, so it picks the file that every helper below reads and
     * writes.
     */
    private String PREF_NAME_WX = "wx_data_config";
    private static final String PREFG_KEY_KEEPPING_BACKGROUND_ONLINE = "keep_background_online";
    public static final String LAST_USER_LOGIN_ID = "last_user_login_id";
    public static final String IS_WW_SYSTEM_RING = "is_ww_system_ring";
    private static final String PREFS_KEY_SOUND_NOTIFY = "user_setting_if_has_sound";
    private static final String PREFS_KEY_FLOW_BALL = "user_setting_if_has_flow_ball";
    private static final String PREFS_KEY_VIBRATION_NOTIFY = "user_setting_if_has_vibration";
    private static final String PREFS_KEY_VIP_SOUND_NOTIFY = "user_setting_if_has_vip_sound";
    public static final String PREFS_KEY_NEW_MSG = "new_msg_tip";
    private static final String PREFS_KEY_DISTURB_NOTIFY = "user_setting_if_has_disturb";
    public static final String REFRESH_MOBILE_CONTACT_TIME = "refreshMobileContactTime";

    private static final String AGOO_MSG_IS_TOP = "agoo_msg_is_top";

    public static final String PREFS_PC_AND_PHONE_RECEIVE_NOTIFY = "pc_and_phone_receive_notify";

    public WXDataPreferences(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the instance lazily on the first call and keeps the Context given then, so later
     * calls ignore their argument; synchronized so that concurrent first calls create only one.
     */
    public static synchronized WXDataPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WXDataPreferences(context);
        }
        return mInstance;
    }

    @Override
    protected String getPreferenceName() {
        return PREF_NAME_WX;
    }

    public void setKeepBackGroundOnline(boolean state, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Key is prefix, underscore, tag: tag "abc" writes keep_background_online_abc.
        setBoolean(PREFG_KEY_KEEPPING_BACKGROUND_ONLINE + "_" + tag, state);
    }

    public boolean getKeepBackGroundOnline(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        } else {
            // An unset key reads as true, so staying online in the background is on by default;
            // only an empty tag gives false.
            return getBoolean(PREFG_KEY_KEEPPING_BACKGROUND_ONLINE + "_" + tag, true);
        }
    }

    public boolean getIfUserSettingSound(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // Prefix and tag join with no separator here, e.g. user_setting_if_has_soundabc; an unset
        // value defaults to on, and a null result is read as off.
        Boolean state = getBoolean(PREFS_KEY_SOUND_NOTIFY + tag, true);
        return state == null ? false : state.booleanValue();
    }


    public boolean getIfUserSettingFlowBall(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // Unlike the sound, vibration and VIP sound settings, the floating ball is off when never
        // set.
        Boolean state = getBoolean(PREFS_KEY_FLOW_BALL + tag, false);
        return state == null ? false : state.booleanValue();
    }

    public boolean getIfUserSettingVipSound(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        Boolean state = getBoolean(PREFS_KEY_VIP_SOUND_NOTIFY + tag, true);
        return state == null ? false : state.booleanValue();
    }

    public void setInitUserSettingSound(String tag, boolean state) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        setBoolean(PREFS_KEY_SOUND_NOTIFY + tag, state);
    }

    public void setInitUserSettingFlowBall(String tag, boolean state) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        setBoolean(PREFS_KEY_FLOW_BALL + tag, state);
    }

    public boolean getIfUserSettingVibration(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        Boolean state = getBoolean(PREFS_KEY_VIBRATION_NOTIFY + tag, true);
        return state == null ? false : state.booleanValue();
    }

    public void setInitUserSettingVibration(String tag, boolean state) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        setBoolean(PREFS_KEY_VIBRATION_NOTIFY + tag, state);
    }

    public void setInitUserSettingVipSound(String tag, boolean state) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        setBoolean(PREFS_KEY_VIP_SOUND_NOTIFY + tag, state);
    }

    public void setIfTipWhenNewMsg(String tag, boolean state) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Key is new_msg_tip followed directly by the tag, the same key getIfTipWhenNewMsg reads,
        // where an unset value means tips are shown.
        setBoolean(PREFS_KEY_NEW_MSG + tag, state);
    }

    public boolean getIfTipWhenNewMsg(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        Boolean state = getBoolean(PREFS_KEY_NEW_MSG + tag, true);
        return state == null ? false : state.booleanValue();
    }

    public void setLastMobileFreshTime(long state) {
        setLong(REFRESH_MOBILE_CONTACT_TIME, state);
    }

    public long getLastMobileFreshTime() {
        // Gives 0 when no refresh time was ever stored.
        return getLong(REFRESH_MOBILE_CONTACT_TIME, 0);
    }

    public String getRecentQuickPhase() {
        // Reads through the shared instance, keyed by the current login id from LoginStorage
        // followed by a fixed suffix, so each logged-in account keeps its own recent phrase list;
        // setRecentQuickPhase writes the same key.
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        return preferences.getString(LoginStorage.getInstance().getLoginId() + "ali_chat_recent_quick_phases");
    }

    public void setRecentQuickPhase(String data) {
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        preferences.setString(LoginStorage.getInstance().getLoginId() + "ali_chat_recent_quick_phases", data);
    }

    public boolean isPrefsPcAndPhoneReceiveNotify() {
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        // Keyed by the login id with the constant appended; true when never set.
        return preferences.getBoolean(LoginStorage.getInstance().getLoginId() + PREFS_PC_AND_PHONE_RECEIVE_NOTIFY, true);
    }

    public void setPrefsPcAndPhoneReceiveNotify(boolean flag) {
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        preferences.setBoolean(LoginStorage.getInstance().getLoginId() + PREFS_PC_AND_PHONE_RECEIVE_NOTIFY, flag);
    }

    /**
     * Static, so callable without an instance; the key is the plain last_user_login_id with no
     * per-user part.
     */
    public static String getLastUserLoginId() {
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        return preferences.getString(LAST_USER_LOGIN_ID);
    }

    public static void setLastUserLoginId(String userLoginId) {
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        preferences.setString(LAST_USER_LOGIN_ID, userLoginId);
    }


    public void setWWSystemRing(boolean flag) {
        setBoolean(IS_WW_SYSTEM_RING, flag);
    }

    public boolean getWWSystemRing() {
        // System ring is off unless set.
        return getBoolean(IS_WW_SYSTEM_RING, false);
    }


    public static long getLastWanderTime(String userId) {
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        // Key joins LAST_USER_LOGIN_ID, an underscore and userId, e.g. user 42 reads
        // last_user_login_id_42, so it sits beside the plain last login id entry without
        // overwriting it.
        return preferences.getLong(LAST_USER_LOGIN_ID + "_" + userId);
    }

    public static void setLastWanderTime(String userId, long value) {
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        preferences.setLong(LAST_USER_LOGIN_ID + "_" + userId, value);
    }

    public static boolean getAgooMessageIsTop(String tag, String userId) {
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        // Key order is prefix, userId, then tag, the same as setAgooMessageIsTop builds; true when
        // unset.
        return preferences.getBoolean(AGOO_MSG_IS_TOP + "_" + userId + "_" + tag, true);
    }

    public static void setAgooMessageIsTop(String tag, String userId, boolean talkUse) {
        WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
        preferences.setBoolean(AGOO_MSG_IS_TOP + "_" + userId + "_" + tag, talkUse);
    }

    /** The avatar url kept for the IM account; empty when none is kept. */
    public String getAccountHeadUrl(String tag) {
        // Key is account_head_url joined to the tag by an underscore; ACCOUNT_HEAD_URL is a static
        // constant, so declaring it below this method still works.
        return getString(ACCOUNT_HEAD_URL + "_" + tag, "");
    }

    private static final String ACCOUNT_HEAD_URL = "account_head_url";
}
