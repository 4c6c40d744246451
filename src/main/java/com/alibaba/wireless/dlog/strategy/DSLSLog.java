/*
 * Sends log records to the Aliyun SLS producer. setSLSConfig must run first: it builds the
 * producer config once, with file cache settings and app and device tags, then creates the client
 * once; later calls only swap the access credentials. Each log call checks the base-class
 * isEnable, builds a Log from the level, module, trace, tag and shared basic info, adds its own
 * fields and hands it to the client. Records are dropped while no client exists.
 */
package com.alibaba.wireless.dlog.strategy;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.CpuArch;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.dlog.init.InitConfig;
import com.alibaba.wireless.dlog.sls.BasicInfo;
import com.alibaba.wireless.dlog.sls.SLSConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;

import java.io.File;
import java.util.Map;

public class DSLSLog extends AbstractDLogStrategy {

    /**
     * Built on the first setSLSConfig call and kept; later calls only reset its credentials.
     */
    private LogProducerConfig config;
    /**
     * Created once, after config; it stays null if building the config or client throws, and then
     * upload drops every record.
     */
    private LogProducerClient slsClient;

    /**
     * A null initConfig leaves both fields unchanged. Endpoint, project and log store are read
     * only when config is first built, so changing them in a later SLSConfig has no effect.
     */
    public void setSLSConfig(InitConfig initConfig, SLSConfig slsConfig){
        if(initConfig == null){
            return;
        }
        try {
            // On the first call, a non-empty security token selects the constructor that takes it;
            // otherwise the key pair alone is used.
            if(config == null){
                //创建配置实例
                if(!TextUtils.isEmpty(slsConfig.getSecurityToken())){
                    config = new LogProducerConfig(
                            slsConfig.getEndPoint(),
                            slsConfig.getProject(),
                            slsConfig.getLogStore(),
                            slsConfig.getAccessKeyId(),
                            slsConfig.getAccessKeySecret(),
                            slsConfig.getSecurityToken());
                }else {
                    config = new LogProducerConfig(
                            slsConfig.getEndPoint(),
                            slsConfig.getProject(),
                            slsConfig.getLogStore(),
                            slsConfig.getAccessKeyId(),
                            slsConfig.getAccessKeySecret());
                }
                // The cache file is log.dat under the app's files directory, with up to 10 files
                // of 1024*1024 = 1,048,576 bytes each and 65536 log entries.
                config.setPersistent(0);
                //设置文件缓存路径
                config.setPersistentFilePath(initConfig.getContext().getFilesDir().getAbsolutePath() + File.separator +"log.dat");
                //设置缓存文件个数
                config.setPersistentMaxFileCount(10);
                //设置缓存文件大小
                config.setPersistentMaxFileSize(1024*1024);
                //设置缓存日志条数
                config.setPersistentMaxLogCount(65536);

                try {
                    Application application = AppUtil.getApplication();
                    PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(),0);
                    config.addTag("isDebug", Boolean.toString(Global.isDebug()));
                    config.addTag("applicationId",packageInfo.packageName);
                    config.addTag("appVersion",packageInfo.versionName);
                    config.addTag("versionCode",packageInfo.versionCode + "");
                    config.addTag("brand",Build.BRAND);
                    config.addTag("device",Build.DEVICE);
                    config.addTag("deviceModel",Build.MODEL);
                    config.addTag("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
                    config.addTag("osVersion",Build.VERSION.RELEASE);
                    config.addTag("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
                    config.addTag("supportArch", CpuArch.getSupportCpuArchValue());
                    config.addTag("apkArch", String.valueOf(CpuArch.getCpuArchValue()));

                } catch (PackageManager.NameNotFoundException e) {
                    // This unchecked exception is not caught by the LogProducerException handler
                    // and reaches the caller; config is already assigned, so a later call takes
                    // the reset branch.
                    throw new IllegalStateException("getPackageInfo failed");
                }

            }else {
                // Only the credentials are refreshed; null is passed as the token when the new
                // SLSConfig has none.
                if(!TextUtils.isEmpty(slsConfig.getSecurityToken())){
                    config.resetSecurityToken(slsConfig.getAccessKeyId(),slsConfig.getAccessKeySecret(),slsConfig.getSecurityToken());
                }else {
                    config.resetSecurityToken(slsConfig.getAccessKeyId(),slsConfig.getAccessKeySecret(),null);
                }
            }

            if(slsClient == null){
                //创建客户端实例
                slsClient = new LogProducerClient(
                        config,
                        slsConfig.getLogProducerCallback());
            }

        } catch (LogProducerException e) {
            // Producer failures are printed and swallowed, leaving the fields as they were when
            // the failure happened.
            e.printStackTrace();
        }
    }

    @Override
    public void log(String logLevel, String module, String logTrace, String tag, String msg) {

        // isEnable gets null errorCode and pageName here, so the match sees only level, module and
        // tag.
        if(!isEnable(logLevel,module,tag,null,null)){
            return;
        }

        Log log = getLog(logLevel, module, logTrace, tag);
        log.putContent("msg",msg);

        upload(logLevel,log);
    }

    @Override
    public void log(String logLevel, String module, String logTrace, String tag, String errorCode,Map<String,String> args, String pageName) {

        if(!isEnable(logLevel,module,tag,errorCode,pageName)){
            return;
        }

        Log log = getLog(logLevel, module, logTrace, tag);
        // The error code is stored under both errorCode and code, and only when it is non-empty.
        if(!TextUtils.isEmpty(errorCode)){
            log.putContent("errorCode",errorCode);
            log.putContent("code",errorCode);
        }
        log.putContent("pageName",pageName);
        // args is serialized with fastjson into one JSON string rather than spread into separate
        // fields.
        log.putContent("args", JSON.toJSONString(args));
        upload(logLevel,log);
    }

    /**
     * Any exception while filling the record is printed and the partly filled Log is still
     * returned, so callers never get null.
     */
    private Log getLog(String logLevel, String module, String logTrace, String tag) {
        Log log = new Log();
        try{
            log.putContent("level",logLevel);
            log.putContent("module",module);
            log.putContent("logTrace",logTrace);
            log.putContent("tag",tag);
            if(DLog.getInitConfig() != null
                    && DLog.getInitConfig().getBasicInfo() != null){
                BasicInfo basicInfo = DLog.getInitConfig().getBasicInfo();
                // This writes the current network into the shared BasicInfo held by the init
                // config, then copies all of its entries into the record; a basic-info key equal
                // to level, module, logTrace or tag overwrites that field.
                basicInfo.put("network", NetWorkUtils.getNetWork());
                log.getContent().putAll(basicInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return log;
    }

    private void upload(String logLevel, Log log){
        if(slsClient == null){
            return;
        }
        // The string switch throws NullPointerException for a null level, before addLog is
        // reached.
        switch (logLevel) {
            case "start":
            case "terminal":
            case "node":
            case "info":
                break;
            case "warning":
                break;
            case "error":
            case "break":
            case "assert":
                break;
            case "verbose":
                break;
            default:
                break;
        }
        slsClient.addLog(log);
    }

    public LogProducerClient getSlsClient() {
        return slsClient;
    }

    @Override
    public String getStrategyName() {
        // isEnable passes this name to the module config's match.
        return "SLS";
    }

}
