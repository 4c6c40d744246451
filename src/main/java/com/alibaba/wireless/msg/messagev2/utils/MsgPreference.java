/*
 * Stores message settings in the application's SharedPreferences file "msg_config": sound,
 * vibration and ring flags, plus start and end hours kept per message type. One lazily created
 * instance is shared through getInstance. Every read and write fetches the preferences through
 * AppUtil's application, so the Context passed in is never kept. The hour methods build their keys
 * by appending the message type to a fixed prefix and then use the typed int accessors.
 */
package com.alibaba.wireless.msg.messagev2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

public class MsgPreference {
    /**
     * Returned by getPreferenceName; a subclass can override that method to use a different file.
     */
    private String PREF_NAME_COMMON = "msg_config";
    public static String KEY_MSG_SOUND = "key_msg_sound";
    public static String KEY_MSG_SOUND_URL = "key_msg_sound_url";
    public static String KEY_MSG_VIRBATE = "key_msg_virbate";
    public static final String IS_SYSTEM_RING = "is_system_ring";
    private static MsgPreference mInstance;
    public final static String FLOW_BANNER_SHOW = "flow_banner_show";
    public final static String FLOW_BANNER_NO_SHOW = "flow_banner_no_show";
    public final static String DATA_PICKER_START_TIME = "data_picker_start_time";
    public final static String DATA_PICKER_END_TIME = "data_picker_end_time";

    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }
    /**
     * The context is not stored; the preferences always come from AppUtil.getApplication().
     */
    public MsgPreference(Context context) {

    }

    /**
     * Synchronized, so only the first call constructs the instance; the contexts passed on later
     * calls are ignored.
     */
    public static synchronized MsgPreference getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new MsgPreference(context);
        }
        return mInstance;
    }

    /**
     * Looked up on every call rather than cached; MODE_PRIVATE keeps the file private to this app.
     */
    private SharedPreferences getSharedPreferences() {
        return AppUtil.getApplication().getSharedPreferences(
                getPreferenceName(), Context.MODE_PRIVATE);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        // apply() writes to disk in the background, but a read right after already sees the new
        // value in memory.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Any exception, such as a value of another type stored under the key, yields defValue;
        // the other getters have no such guard.
        try {
            return getSharedPreferences().getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }


   //系统铃声
    public void setMsgSystemRing(boolean isRing) {
        setBoolean(IS_SYSTEM_RING, isRing);
    }
    /**
     * Returns false when the flag has never been set.
     */
    public boolean getMsgSystemRing() {
       return getBoolean(IS_SYSTEM_RING, false);
    }

    //设置允许消息推送时间段
    public void setStartHour(String msgType,int startHour) {
        // A null msgType becomes "", so the key is the bare prefix. For example, type "chat" is
        // stored under "data_picker_start_timechat", while null uses "data_picker_start_time".
        String type = "";
        if (null != msgType) {
            type = msgType;
        }
        setInt(DATA_PICKER_START_TIME+type, startHour);
    }

    public int getStartHour(String msgType) {
        String type = "";
        if (null != msgType) {
            type = msgType;
        }

        // Returns 0 when no start hour was saved for this type.
        return getInt(DATA_PICKER_START_TIME+type, 0);
    }

    /**
     * Mirrors setStartHour with the end-time prefix, so each type has separate start and end keys.
     */
    public void setEndHour(String msgType,int endHour) {
        String type = "";
        if (null != msgType) {
            type = msgType;
        }
        setInt(DATA_PICKER_END_TIME+type, endHour);
    }

    public int getEndHour(String msgType) {
        String type = "";
        if (null != msgType) {
            type = msgType;
        }
        return getInt(DATA_PICKER_END_TIME+type, 0);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * The second argument is the default returned when the key is absent.
     */
    public int getInt(String key, int value) {
        return getSharedPreferences().getInt(key, value);
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long value) {
        return getSharedPreferences().getLong(key, value);
    }
}
