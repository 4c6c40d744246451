/*
 * Runs diagnosis commands pushed to the app and reports their results. Callers register recover
 * and collect actions by module and action name. executeCommand filters the list through
 * skipCommand, which drops expired or already-seen batch commands using a persisted cache. It then
 * sends each one to a recover action, a JSON info collection, or, for loadHygea2log, a text report
 * with a cached log. Results reach commandResponse: batch ones become a UT custom event, others
 * are written to a temp file, uploaded with the uploader SDK and acknowledged by a POST. init
 * reads config before lazyInit schedules periodic store uploads.
 */
package com.alibaba.wireless.divine.support;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.support.app.AppModule;
import com.alibaba.wireless.divine.support.data.DCommandData;
import com.alibaba.wireless.divine.support.data.DCommandResponse;
import com.alibaba.wireless.divine.support.log.LogCache;
import com.alibaba.wireless.divine.support.log.LogFileManager;
import com.alibaba.wireless.divine.support.model.DModuleSupport;
import com.alibaba.wireless.divine.support.model.DiagnoseResponse;
import com.alibaba.wireless.divine.support.mtop.DiagnoseRequest;
import com.alibaba.wireless.divine.support.store.DiagnoseFileIO;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.security.MD5;
import com.ta.utdid2.device.UTDevice;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DiagnoseServiceSupport implements DiagnoseService {
    /**
     * Milliseconds between the periodic diagnose-store uploads registered in lazyInit. Half of it,
     * 30000 ms, is the delay before the startup cleanup and restore.
     */
    private static final int UPLOAD_INTERVAL = 60000;

    /**
     * Name of the private app directory, obtained through Context.getDir, where non-batch
     * responses are written before upload.
     */
    public static final String DIAGNOSE_TEMP_DIR = "diagnose_temp";
    /**
     * Prefix for those temp files. createTempFile adds a unique part and the .txt suffix.
     */
    private static final String DIAGNOSE_TEMP_UPLOAD_FILE = "diagnose_temp_upload_file";
    /**
     * Persisted-cache key under which the ids of batch commands already taken are stored, each
     * mapped to a DCommandData, until they expire.
     */
    private static final String FINISH_COMMANDS = "finish_commands";

    /**
     * Uploader app keys per environment, read from config in init and handed to UploaderGlobal on
     * each upload.
     */
    private String appkeyDaily;
    private String appkeyPre;
    private String appkeyOnline;
    /**
     * 0 online, 1 pre, 2 daily, set in init.
     */
    private int envMode;

    private AppModule appModule;

    /**
     * One module per name, created on first request and reused after that.
     */
    private Map<String,DModule> moduleMap = new HashMap<String, DModule>();
    /**
     * Keyed by module name, an ampersand and action name, the same key executeRecoverActon builds
     * from a command's module and command name. A later registration with the same key replaces
     * the earlier one.
     */
    private Map<String,RecoverAction> recoverActionMap = new HashMap<String,RecoverAction>();
    /**
     * Maps module name to action name to action. Actions under the module name APP_MODULE are
     * looked up for every collect command, in addition to those of the command's own module.
     */
    private Map<String, Map<String,CollectDiagnoseInfoAction>> collectDiagnoseInfoActionMap = new HashMap<String, Map<String,CollectDiagnoseInfoAction>>();
    private boolean init = false;

    public DiagnoseServiceSupport() {

        appModule = new AppModule();
    }

    @Override
    public DModule createModule(String moduleName) {
        // Example: createModule("cart") twice yields the same DModuleSupport, while a different
        // name gets its own.
        DModule module = moduleMap.get(moduleName);
        if(module == null){
            module = new DModuleSupport(moduleName);
            moduleMap.put(moduleName, module);
        }
        return module;
    }

    @Override
    public void registerRecoverAction(RecoverAction recoverAction) {
        // Example: module cart with action clear is stored under "cart&clear".
        recoverActionMap.put(recoverAction.getModuleName() + "&" + recoverAction.getActionName(), recoverAction);
    }

    @Override
    public void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction collectDiagnoseInfoAction) {
        // Adds the action to its module's inner map, creating that map on first use. Putting the
        // map back is harmless when it already existed.
        Map<String,CollectDiagnoseInfoAction> infos = collectDiagnoseInfoActionMap.get(collectDiagnoseInfoAction.getModuleName());
        if(infos == null){
            infos = new HashMap<String, CollectDiagnoseInfoAction>();
        }
        infos.put(collectDiagnoseInfoAction.getActionName(), collectDiagnoseInfoAction);
        collectDiagnoseInfoActionMap.put(collectDiagnoseInfoAction.getModuleName(), infos);
    }

    @Override
    public void executeCommand(List<DCommand> commands) {
        // Commands are handled in list order after filtering. Type diagnose means collect:
        // loadHygea2log is posted to Handler_ to run later, and the rest run now on the caller's
        // thread. Any other type, null included, is treated as a recover command.
        List<DCommand> skippedCommands = skipCommand(commands);
        for(final DCommand command:skippedCommands){
            if("diagnose".equals(command.getCmdType())){
                if( "loadHygea2log".equals( command.getCmdName() ) ){
                    Handler_.getInstance(false).post(new Runnable() {
                        @Override
                        public void run() {
                            executeCollectionActionV2(command);
                        }
                    });
                } else{
                    executeCollectionAction(command);
                }
            }else {
                executeRecoverActon(command);
            }
        }
    }

    /**
     * Returns the commands to run: every non-batch command, plus the batch commands whose id is
     * not recorded in the persisted finish cache and whose expireTime is still in the future. It
     * then records the ids of the batch commands it lets through and rewrites the cache in the
     * background, keeping only unexpired entries, or removing the key when none are left.
     */
    public List<DCommand> skipCommand(List<DCommand> commands) {
        // Raw maps. Keys are the boxed cmdSendId Longs and values are DCommandData, matching the
        // casts made below.
        final Map finishCommands = new HashMap();
        CacheService service = ServiceManager.get(CacheService.class);
        final PersistedCache cache = service.getPersistedCache();
        Map cache_finish = (Map) cache.getCache(FINISH_COMMANDS);
        if(cache_finish != null && !cache_finish.isEmpty()){
            finishCommands.putAll(cache_finish);
        }
        List<DCommand> pendingCommands = new ArrayList<DCommand>();
        for(DCommand command:commands){
            if(!command.isBatchCommand()){
                pendingCommands.add(command);
            }else{
                // Example: a batch command with id 7 taken on an earlier push still has 7 in the
                // cache and is skipped here.
                if(finishCommands.containsKey(command.getCmdSendId())){
                    finishCommands.remove(command.getCmdSendId());
                }else {
                    // Expired batch commands are dropped without being recorded.
                    if (command.getExpireTime() > System.currentTimeMillis()) {
                        pendingCommands.add(command);
                    }
                }
            }
        }

        // Records each batch command about to run, so a later delivery of the same id is skipped
        // until it expires.
        for(DCommand command:pendingCommands){
            if(!command.isBatchCommand()){
                continue;
            }
            finishCommands.put(command.getCmdSendId(),new DCommandData(command.getCmdSendId(),command.getExpireTime()));
        }
        // Example: with the clock at 1000, an entry expiring at 500 is left out and one expiring
        // at 5000 is kept. An empty result removes the cache key.
        final Map cacheData = new HashMap();
        Iterator<Long> iterator = finishCommands.keySet().iterator();
        while (iterator.hasNext()){
            Long cmdId = iterator.next();
            DCommandData data = (DCommandData)finishCommands.get(cmdId);
            long currentTime = System.currentTimeMillis();
            if(data != null && data.getExpireTime() > currentTime){
                cacheData.put(cmdId,data);
            }
        }
        // The write runs off the calling thread, so the commands may be returned and executed
        // before the cache update lands.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(!cacheData.isEmpty()) {
                    cache.putCache(FINISH_COMMANDS, cacheData);
                }else{
                    cache.removeCache(FINISH_COMMANDS);
                }
            }
        });
        return pendingCommands;
    }

    /**
     * A true result from doRecover reports success. A false result or a thrown exception reports
     * failure with details, and a missing action reports failure too. The command's batch flag
     * decides whether the report goes out as an event or as an uploaded file.
     */
    public void executeRecoverActon(DCommand command){
        RecoverAction action = recoverActionMap.get( command.getModuleName() + "&" + command.getCmdName() );
        if(action != null){
            DCommandResponse response = new DCommandResponse();
            response.setCmdSendLogId(command.getCmdSendId());
            try {
                boolean isSuccess = action.doRecover(command.getCmdParams());
                if(isSuccess){
                    executeCommandSuccess(command.isBatchCommand(),command.getCmdSendId());
                }else {
                    executeCommandFail(command.isBatchCommand(), command.getCmdSendId(),"命令执行失败","命令对应执行动作存在但执行过程返回false");
                }
            } catch (Exception e) {
                executeCommandFail(command.isBatchCommand(),command.getCmdSendId(),e);
            }
        }else{
            executeCommandFail(command.isBatchCommand(),command.getCmdSendId(),"命令执行失败","命令对应的action为空");
        }
    }

    /**
     * Gathers the APP_MODULE action and the command's own module action for the command name, plus
     * the stored and in-memory diagnose info for the module, into one map serialized as JSON. A
     * part that throws is replaced by its stack trace under a key ending in _Exception, and a
     * missing action just leaves its key out. The result is reported as a successful non-batch
     * response, so it goes through the file upload even for batch commands.
     */
    public void executeCollectionAction(DCommand command){
        Map data = new HashMap();
        Map<String,CollectDiagnoseInfoAction> globalActions = collectDiagnoseInfoActionMap.get("APP_MODULE");
        if(globalActions != null){
            CollectDiagnoseInfoAction action = globalActions.get( command.getCmdName() );
            if(action != null){
                try {
                    Object response = action.collectDiagnoseInfo(command.getCmdParams());
                    data.put("GlobalInfo",response);
                } catch (Exception e) {
                    data.put("GlobalInfo_Exception",getExceptionInfo(e));
                }
            }
        }
        Map<String,CollectDiagnoseInfoAction> moduleCollectActions = collectDiagnoseInfoActionMap.get( command.getModuleName() );
        if(moduleCollectActions != null){
            CollectDiagnoseInfoAction action = moduleCollectActions.get( command.getCmdName() );
            if(action != null){
                try {
                    Object response = action.collectDiagnoseInfo(command.getCmdParams());
                    data.put("ModuleDataInfo",response);
                } catch (Exception e) {
                    data.put("ModuleDataInfo_Exception",getExceptionInfo(e));
                }
            }
        }
        try {
            // Both store reads share one try, so if the first throws, the in-memory info is not
            // added either.
            Object moduleDiagnoseInfo = DiagnoseStore.instance().getDiagnoseInfo(command.getModuleName());
            data.put("ModuleErrorInfo",moduleDiagnoseInfo);
            Object inMemoryInfo = DiagnoseStore.instance().getMemoryDiagnoseInfo(command.getModuleName());
            data.put("ModuleDiagnoseInfoInMemory", inMemoryInfo);
        } catch (Exception e) {
            data.put("ModuleErrorInfo_Exception",getExceptionInfo(e));
        }
        executeCommandSuccess(false,command.getCmdSendId(),"诊断信息", JSON.toJSONString(data));
    }

    /**
     * Builds a plain-text report with sections for the global action, the module action and a
     * cached log, each wrapped in begin and end markers. It then reports the text as a successful
     * non-batch response. It is reached through the Handler_ post in executeCommand.
     */
    public void executeCollectionActionV2(DCommand command) {
        StringBuilder stringBuilder = new StringBuilder();
        Map<String,CollectDiagnoseInfoAction> globalActions = collectDiagnoseInfoActionMap.get("APP_MODULE");
        if( globalActions != null ) {
            CollectDiagnoseInfoAction action = globalActions.get( command.getCmdName() );
            if( action != null ) {
                stringBuilder.append("GlobalInfo begin");
                stringBuilder.append("\r\n");
                stringBuilder.append("########################################");
                stringBuilder.append("\r\n");
                try {
                    // A null result makes toString throw, and the catch turns that into an
                    // appended stack trace.
                    Object response = action.collectDiagnoseInfo(command.getCmdParams());
                    stringBuilder.append(response.toString());
                } catch (Exception e) {
                    stringBuilder.append(getExceptionInfo(e));
                }
                stringBuilder.append("\r\n");
                stringBuilder.append("GlobalInfo end");
                stringBuilder.append("\r\n");
                stringBuilder.append("########################################");
                stringBuilder.append("\r\n");
            }
        }
        Map<String,CollectDiagnoseInfoAction> moduleCollectActions = collectDiagnoseInfoActionMap.get( command.getModuleName() );
        if( moduleCollectActions != null ) {
            CollectDiagnoseInfoAction action = moduleCollectActions.get( command.getCmdName() );
            if( action != null ) {
                stringBuilder.append("ModuleInfo begin");
                stringBuilder.append("\r\n");
                stringBuilder.append("########################################");
                stringBuilder.append("\r\n");
                try {
                    Object response = action.collectDiagnoseInfo(command.getCmdParams());
                    stringBuilder.append(response.toString());
                } catch (Exception e) {
                    stringBuilder.append(getExceptionInfo(e));
                }
                stringBuilder.append("\r\n");
                stringBuilder.append("ModuleInfo end");
                stringBuilder.append("\r\n");
                stringBuilder.append("########################################");
                stringBuilder.append("\r\n");
            }
        }
        stringBuilder.append("log begin");
        stringBuilder.append("\r\n");
        stringBuilder.append("########################################");
        stringBuilder.append("\r\n");
        try {
            // cmdParams must be a JSON object. The log name is its page value followed by the MD5
            // of url and then of logKey, each added only when non-empty. Example: page home with a
            // url and no logKey reads the log named home plus the url's MD5. If parsing fails or
            // yields null, the catch below runs instead.
            JSONObject jsonObject = JSONObject.parseObject(command.getCmdParams());
            String page = jsonObject.getString("page");
            String url = jsonObject.getString("url");
            if(!TextUtils.isEmpty(url)){
                page += MD5.getNewMD5(url);
            }
            String key = jsonObject.getString("logKey");
            if(!TextUtils.isEmpty(key)){
                page += MD5.getNewMD5(key);
            }
            // A name with a path separator, or one that is . or .., is not read, so the lookup
            // stays a single entry name; the log section is then left empty.
            if (isPlainFileName(page)) {
                String log = LogCache.getInstance().readFile(page);
                stringBuilder.append(log);
            }
        } catch (Exception e) {
            stringBuilder.append(LogCache.getInstance().readFile(getExceptionInfo(e)));
        }
        stringBuilder.append("\r\n");
        stringBuilder.append("log end");
        stringBuilder.append("\r\n");
        stringBuilder.append("########################################");
        stringBuilder.append("\r\n");
        executeCommandSuccess(false,command.getCmdSendId(),"诊断信息",stringBuilder.toString());
    }

    /**
     * Accepts only a non-null name that contains neither slash nor backslash, equals its own
     * File.getName(), and is not . or ..
     */
    private static boolean isPlainFileName(String name) {
        if (name == null || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0) {
            return false;
        }
        return name.equals(new File(name).getName()) && !".".equals(name) && !"..".equals(name);
    }

    private void executeCommandSuccess(boolean batchCommand,long cmdSendId){
        // Success with the default message and no file body, used by recover actions.
        executeCommandSuccess(batchCommand,cmdSendId,"命令执行成功","");
    }

    /**
     * Success is encoded as 1 and failure as 0. The executeInfo text travels in the errorInfo
     * field even on success.
     */
    private void executeCommandSuccess(boolean batchCommand,long cmdSendId,String executeInfo,String fileStr){
        DCommandResponse response = new DCommandResponse();
        response.setCmdSendLogId(cmdSendId);
        response.setSuccess(1);
        response.setErrorInfo(executeInfo);
        response.setFileStr(fileStr);
        commandResponse(batchCommand,response);
    }

    private void executeCommandFail(boolean batchCommand,long cmdSendId,Exception e){
        executeCommandFail(batchCommand, cmdSendId, "命令执行异常",getExceptionInfo(e));
    }

    /**
     * Full stack trace as text, used as the body for failures and for exception entries.
     */
    private String getExceptionInfo(Exception e){
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    private void executeCommandFail(boolean batchCommand,long cmdSendId, String failInfo,String fileStr){
        DCommandResponse response = new DCommandResponse();
        response.setCmdSendLogId(cmdSendId);
        response.setSuccess(0);
        response.setErrorInfo(failInfo);
        response.setFileStr(fileStr);
        commandResponse(batchCommand,response);
    }

    /**
     * Batch responses carry an ack time and go out as a custom event; the others are written to a
     * temp file of their own and uploaded.
     */
    private void commandResponse(boolean batchCommand,DCommandResponse response){
        // Batch path: stamps the ack time and sends the serialized response as a UT custom event,
        // also logging it when Global.isDebug() is true.
        if(batchCommand){
            response.setAckTime(System.currentTimeMillis());
            Properties properties = new Properties();
            properties.put("CommandResponseData",JSON.toJSONString(response));
            if (Global.isDebug()) {
                Log.d("DIAGNOSE_COMMAND_RESPONSE_DATA",JSON.toJSONString(response));
            }
            UTLog.customEvent("1688appHygeaCommondResponse",properties);
        }else {
            // Non-batch path: the response body becomes a file to upload.
            String fileStr = response.getFileStr();
            File logFile = null;
            // Context.getDir creates the private directory when it does not exist yet.
            File dir = AppUtil.getApplication().getDir(DIAGNOSE_TEMP_DIR,Context.MODE_PRIVATE);
            try {
                // Each response gets its own file, so uploads still running keep their content.
                logFile = File.createTempFile(DIAGNOSE_TEMP_UPLOAD_FILE, ".txt", dir);
                FileUtil.writeToFile(logFile,fileStr);
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(),"write log to file error",e);
                ack(response, "WriteLogToFileFail");
                ack(response,fileStr);
                return;
            }
            uploadUseAUS(response,logFile);
        }

    }

    /**
     * Configures the global uploader context, the per-environment app keys and the dependency on
     * each call, then starts an asynchronous upload of the file. Its listener deletes the file and
     * calls ack on success or failure. Because the method is synchronized, concurrent calls can't
     * interleave these global writes, and the upload itself continues after the method returns.
     */
    public synchronized void uploadUseAUS(final DCommandResponse commandResponse,final File uploadFile) {
        // 全局配置
        UploaderGlobal.setContext(AppUtil.getApplication());
        // 配置各环境的 appkey
        UploaderGlobal.putElement(0, appkeyOnline);
        // Index 0 is online, 1 pre and 2 daily, the same numbering init uses for envMode.
        UploaderGlobal.putElement(2, appkeyDaily);
        UploaderGlobal.putElement(1, appkeyPre);
        // 配置环境
        UploaderEnvironmentImpl2 envImpl = new UploaderEnvironmentImpl2(AppUtil.getApplication());
        envImpl.setEnvironment(0);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(AppUtil.getApplication(), envImpl));

        // 异步上传
        UploaderCreator.get().uploadAsync(new IUploaderTask() {
            @NonNull
            @Override
            public String getFilePath() {
                // 文件路径
                return uploadFile.getAbsolutePath();
            }

            @Nullable
            @Override
            public Map<String, String> getMetaInfo() {
                // 自定义元数据
                Map<String, String> map = new HashMap<String, String>();
                // Meta info ties the uploaded file back to the command through its send id.
                // ackTime is taken when the uploader requests the meta info.
                map.put("cmdSendLogId", String.valueOf(commandResponse.getCmdSendLogId()));
                map.put("ackTime",String.valueOf(System.currentTimeMillis()));
                return map;
            }

            @NonNull
            @Override
            public String getBizType() {
                // 业务线类型
                return "1688_log_oss";
            }

            @NonNull
            @Override
            public String getFileType() {
                // 文件类型
                return "txt";
            }

        }, new ITaskListener() {
            @Override
            public void onStart(IUploaderTask task) {
            }

            @Override
            public void onWait(IUploaderTask task) {
            }

            @Override
            public void onResume(IUploaderTask task) {
            }

            @Override
            public void onPause(IUploaderTask task) {
            }

            @Override
            public void onProgress(IUploaderTask task, int percent) {
            }

            @Override
            public void onSuccess(IUploaderTask task, ITaskResult result) {
                // 成功时，上报结果到诊断服务
                uploadFile.delete();
                // On both outcomes the file is deleted before ack, and ack receives only a status
                // string, not the content.
                ack(commandResponse, "UploadLogToFile");
            }

            @Override
            public void onFailure(IUploaderTask task, TaskError error) {
                // 上传错误时的报错信息
                uploadFile.delete();
                // The TaskError code, subcode and info go into fileStr, so the acknowledgement
                // carries why the upload failed.
                ack(commandResponse, "UploadDiagnoseFileError, errCode=" + error.code + ", subErrCode=" + error.subcode + ", errInfo=" + error.info);
            }

            @Override
            public void onCancel(IUploaderTask task) {
            }
        }, null);
    }

    /**
     * Sends the response to the diagnose endpoint as a POST DiagnoseRequest, after stamping it
     * with the device utdid and replacing its fileStr with the given text. The response object is
     * changed in place. The blocking syncConnect call is wrapped in a Runnable handed to
     * AliThreadPool.runNow.
     */
    public void ack(DCommandResponse response, String fileStr){
        DiagnoseRequest diagnoseRequest = new DiagnoseRequest();
        response.setUtdid(UTDevice.getUtdid(AppUtil.getApplication()));
        diagnoseRequest.params = response;
        // Setting fileStr after assigning params still takes effect, because params refers to the
        // same object.
        response.setFileStr(fileStr);
        NetRequest netRequest = new NetRequest(diagnoseRequest, DiagnoseResponse.class);
        netRequest.setMethodPost(true);
        final NetService netService = ServiceManager.get(NetService.class);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                netService.syncConnect(netRequest);
            }
        });
    }

    @Override
    public void init(Context application, ServiceConfig config) {
        appkeyDaily = config.get("appkey_daily");
        appkeyPre = config.get("appkey_pre");
        appkeyOnline = config.get("appkey_online");

        // 0: online, 1: pre, 2: daily
        String envModeString = config.get("env_mode");
        // Example: the prepare env mode string gives 1, and an unknown or missing value falls
        // through to 2.
        if(EnvEnum.ONLINE.getEnvMode().equals(envModeString)) {
            envMode = 0;
        }else if( EnvEnum.PREPARE.getEnvMode().equals(envModeString) ){
            envMode = 1;
        }else {
            envMode = 2;
        }

        appModule.init(this);
    }

    @Override
    public void lazyInit() {
        if(init){
            return;
        }
        init = true;
        TimeLooper.instance().registerTask("UploadDiagnoseInfo", new Runnable() {
            @Override
            public void run() {
                DiagnoseStore.instance().upload();
            }
        }, UPLOAD_INTERVAL, false);
        Handler_.getInstance(false).postDelayed(new Runnable() {
            @Override
            public void run() {
                DiagnoseFileIO.clearExpireFiles();
                LogFileManager.clearExpireFiles();
                DiagnoseStore.instance().restore();
            }
        },UPLOAD_INTERVAL / 2);

    }

    /**
     * No work is done on destroy, resume or stop.
     */
    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
