/*
 * Configures TLog at launch on the thread pool, where run opens the log controller with false and
 * then calls setupTlog. setupTlog sets the verbose level and picks an encryption key, then sets
 * the remote debug service id, the storage bucket name and the RSA public key. It builds the
 * initializer with app, user and device identity, then registers an uploader and diagnostics.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.util.Log;

import com.alibaba.motu.tbrest.utils.DeviceUtils;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.adapter.TLogDiagnose;

import java.util.HashMap;
import java.util.UUID;

public class InitTLogTask extends TaggedTask {
    public InitTLogTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                TLogController.getInstance().openLog(false);
                setupTlog();
            }
        });
    }

    public static void setupTlog() {

        // The level is fixed at verbose both here and in the builder call below; it does not
        // depend on Global.isDebug.
        TLogInitializer.getInstance().updateLogLevel("VERBOSE");
        LogLevel level = LogLevel.V;

        String securityKey = null;

        // The key is a fresh random value on each launch: a UUID with its hyphens removed, 32
        // hexadecimal characters. The fixed string is used only when getRandomNum returns null.
        String randomNum = getRandomNum();
        if (randomNum != null) {
            securityKey = randomNum;
        } else {
            securityKey = "YOUR_TLOG_SECURITY_KEY";
        }

        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
        TLogInitializer.getInstance().changeRsaPublishKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk84IpfP+/e8yKDS6VctQK53B1x1D3LzO8N3riOgZZY1Ong5OTZuWYokWwUfahuoSABRF87uoE7GYbbfF0VSzKbmcQ25/zq4dGz3+1HPbheYN/ww+3maO+FcLxutYmKqUfb1Kb5hhLgyKWB7FGRD97+Kc77A30GgzF+tVIOvcZowIDAQAB");

        Application application = AppUtil.getApplication();
        // application and context are the same object, passed to two different builder slots.
        Application context = AppUtil.getApplication();
        String appKey = AppUtil.getAppKey();
        String versionName = AppUtil.getVersionName();
        String nick = LoginStorage.getInstance().getNick();
        String utdid = DeviceUtils.getUtdid(context);
        // The maximum log size is 40 * 1024 * 1024 = 41,943,040 bytes, and debug mode follows
        // Global.isDebug.
        TLogInitializer.getInstance().builder(context, level, "logs", "1688log", appKey, versionName)
                .setApplication(application)
                .setSecurityKey(securityKey) //log encrypt key
                .setUserNick(nick)
                .setUtdid(utdid)
                .setLogMaxSize(40 * 1024 * 1024)
                .setDebugMode(Global.isDebug())
                .init();

        // The uploader and the diagnose hook are installed only after init has been called on the
        // builder.
        TLogUploader tLogUploader = new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(tLogUploader);
        TLogDiagnose.init();
    }

    /**
     * Returns null only if UUID generation throws, after logging a warning under the ha_init tag.
     */
    public static String getRandomNum() {
        try {
            UUID uuid = UUID.randomUUID();
            String str = uuid.toString();
            // 去掉"-"符号
            String temp = str.replace("-", "");
            return temp;
        } catch (Exception e) {
            Log.w("ha_init", "get random num failure", e);
        }
        return null;
    }
}
