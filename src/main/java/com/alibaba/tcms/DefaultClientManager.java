/*
 * Parses push bodies shaped as {type, data} and acts only on type 0, whose data JSON is turned
 * into an NtfCommandVO by convert2NtfVO. Commands with an application appkey are forwarded to
 * TCMPushIO for that app. System commands whose f is "uploadLog" write a dump and log file and
 * then start a log upload, off the calling thread through LogHelper.asyncRun. The shared instance
 * keeps the time of the last accepted upload command, so repeats within five seconds are dropped.
 */
package com.alibaba.tcms;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.util.SysUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于处理不存在的客户端的默认命令
 */
public class DefaultClientManager {

    private static DefaultClientManager instance = new DefaultClientManager();
    private static final String TAG = "DefaultClientManager";
    private Context context;

    private static final String KEY_V = "v";
    private static final String APPKEY = "appkey";
    private static final String KEY_F = "f";
    private static final String KEY_P1 = "p1";
    private static final String KEY_P2 = "p2";
    private static final String KEY_P3 = "p3";

    private long lastRecvTime;

    public static DefaultClientManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     *     <p>{type:0,data:{appkey:"", f:"", p1:""}}</p>
     */
    public void onPushData(long recvTime, String type, String body, String messageId, boolean isWireless) {
        JSONObject json = null;
        int pushType;
        String data = null;
        try {
            // A malformed body or a missing or non-integer type is logged and the push is dropped.
            // A nested data object comes back from getString as its JSON text.
            json = new JSONObject(body);
            pushType = json.getInt("type");
            if (json.has("data"))
                data = json.getString("data");
        } catch (JSONException e) {
            PushLog.e(TAG, e);
            return;
        }

        // A body with no data, or with empty data, does nothing, whatever its type.
        if (TextUtils.isEmpty(data)) {
          return;
        }

        // Any type other than 0 passes through with no action.
        if (pushType == 0) {
            NtfCommandVO vo = convert2NtfVO(data);
            if (vo == null) {
                return;
            }
            // An empty appkey or the appkey "1" marks a system command. Any other appkey is
            // forwarded with only the f field, not the whole data string.
            if (!TextUtils.isEmpty(vo.appkey) && !"1".equals(vo.appkey)) {//It's for application
               TCMPushIO.getInstance().dispatchToApp(recvTime, vo.appkey, vo.f, messageId, isWireless);
            } else {
                //System notify
                if ("uploadLog".equals(vo.f)) {
                    // For example, with an accepted command at 10000 ms, one at 14000 ms is
                    // ignored because 4000 is not greater than 5000, and one at 15001 ms is
                    // accepted. lastRecvTime only moves when a command is accepted.
                    long now = System.currentTimeMillis();
                    // ignore repeated upload commands within 5 seconds
                    if (now - lastRecvTime > (5000)) {
                        lastRecvTime = now;

                        // lastRecvTime is already updated before this check, so even when no push
                        // client id exists, another uploadLog within five seconds is still
                        // ignored.
                        final String pushId = TCMPushIO.getInstance().mXpushCid;
                        if (!TextUtils.isEmpty(pushId)) {
                            LogHelper.asyncRun(new Runnable() {
                                @Override public void run() {
                                    String dateFormat = "yyyyMMdd_HHmmss";
                                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                                    String time = sdf.format(new Date());
                                    // The file name follows the log_yyyyMMdd_HHmmss.txt pattern in
                                    // the device locale. It is written under SysUtil's log path
                                    // before the upload check runs.
                                    String logPath = SysUtil.getLogPath() + "log_" + time + ".txt";
                                    LogUpload.writeFileOfDumpAndLog(logPath);
                                    // The client id is read again when the task runs rather than
                                    // taken from pushId.
                                    LogUpload.checkUploadFile(TCMPushIO.getInstance().mXpushCid);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when msg is not valid JSON or has no "v" key. Keys that are missing leave their
     * NtfCommandVO fields at their defaults.
     */
    public NtfCommandVO convert2NtfVO(String msg) {
        NtfCommandVO vo = new NtfCommandVO();
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
            if (!json.has(KEY_V)) {
              return null;
            }
            if (json.has(APPKEY))
                vo.appkey = json.getString(APPKEY);
            if (json.has(KEY_F))
                vo.f = json.getString(KEY_F);
            if (json.has(KEY_P1))
                vo.p1 = json.getString(KEY_P1);
            if (json.has(KEY_P2))
                vo.p1 = json.getString(KEY_P2);
            if (json.has(KEY_P3))
                vo.p1 = json.getString(KEY_P3);
        } catch (JSONException e) {
            PushLog.e(TAG, e);
            return null;
        }

        return vo;
    }

    private void processNtfCommand(NtfCommandVO vo) {

    }

}
