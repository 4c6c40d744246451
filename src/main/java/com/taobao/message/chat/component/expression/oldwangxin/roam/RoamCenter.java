/*
 * Serializes expression-package roaming work per account and reconciles the local package
 * directory, and each package's expressions, with a remote copy reached through RoamServerImp.
 * Each public entry point wraps its work in a Runnable. That Runnable either runs inline on the
 * caller's thread (isSync) or goes to SingleTaskThreadPool, which calls enter() to queue it for
 * one worker thread. The worker starts a task only after placing it in a one-slot queue, and the
 * task's release() call, usually made from a server callback, empties that slot so the next task
 * can start. A sync pushes local data when it has no server payload; otherwise it unpacks the
 * payload, merges it with local data, writes the merge back if it differs from the server copy,
 * and applies the diff to the database. Lazy syncs first ask the server for its state, block
 * repeats through per-key timestamps, and then call the sync methods inline so the outer task
 * keeps the slot.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.mro.R;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import com.taobao.message.chat.component.expression.oldwangxin.roam.config.RoamConfigManager;
import com.taobao.message.chat.component.expression.oldwangxin.roam.exception.DefaultRoamFailHandler;
import com.taobao.message.chat.component.expression.oldwangxin.roam.parse.RoamParser;
import com.taobao.message.chat.component.expression.oldwangxin.roam.transfer.ShopExpressionProxy;
import com.taobao.message.chat.component.expression.oldwangxin.roam.transfer.TransformRecorder;
import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance is created eagerly and returned by getInstance(). The queues, timestamps, DAOs and
 * server client all live on that instance, so every caller shares the same worker slot and
 * throttle state.
 */
public class RoamCenter {
    private static final String TAG = "cbq@emotion";
    /**
     * Key prefix for the directory's last lazy-sync time in lastRoamTime. generateKey appends the
     * account lid to it.
     */
    public static final String lazySyncRoamDir = "lazySyncRoamDir";
    /**
     * Key prefix for per-package lazy-sync times. The package roamId is appended here, and
     * generateKey then appends the lid.
     */
    public static final String lazySyncRoamPackage = "lazySyncRoamPackage_";
    private static RoamCenter instance = new RoamCenter();
    private RoamServerImp roamServer ;
    /**
     * Minimum gap in milliseconds between two lazy syncs under the same key. It starts at 30 s,
     * and every public entry point overwrites it from ConfigUtils for the calling account. Because
     * it is static, the value from the most recent call applies to all keys.
     */
    private static long minRoamSkip = 1000 * 30;

    private RoamParser roamParser;
    private Thread thread;
    private ExpressionPkgMainDal expressionPkgMainDao;
    private ExpressionMainDal expressionMainDao;
    /**
     * Unbounded queue of tasks handed in by enter(). The worker thread takes them in arrival
     * order.
     */
    private LinkedBlockingQueue<Runnable> waittingQueue;
    /**
     * Holds the task that is currently running until release() takes it out. This is what keeps a
     * task's asynchronous server callbacks from overlapping the next task.
     */
    private LinkedBlockingQueue<Runnable> runningQueue;
    /**
     * Time in seconds used as the timeout for every offer and poll on the two queues. It is also
     * the idle time after which the worker thread exits.
     */
    private int mostWaitingTime = 60;
    /**
     * Millisecond timestamp of the last successful lazy sync per generateKey key. isRoamFrequently
     * reads it and writeRoamTime fills it.
     */
    private HashMap<String, Long> lastRoamTime;
    /**
     * When false, isRoamFrequently always answers false and writeRoamTime records nothing, which
     * turns throttling off.
     */
    private boolean avoidRoamFrequent = true;

    /**
     * Set true by the worker thread once its loop starts and false when it exits after idling.
     * start() checks it before launching another worker.
     */
    AtomicBoolean isStart = new AtomicBoolean(false);

    private RoamCenter() {
        roamServer = new RoamServerImp();
        roamParser = new RoamParser();
        expressionPkgMainDao = new ExpressionPkgMainDal();
        expressionMainDao = new ExpressionMainDal();
        waittingQueue = new LinkedBlockingQueue<Runnable>();
        // Capacity 1 makes this queue a single-slot token. The worker's offer blocks while an
        // earlier task's entry is still inside.
        runningQueue = new LinkedBlockingQueue<Runnable>(1);
        lastRoamTime  = new HashMap<>();
    }

    public static RoamCenter getInstance() {
        return instance;
    }

    /**
     * Lazy directory sync: asks the server for its directory state and then runs syncRoamDir
     * inline in the same task. force and needUpdate each bypass the throttle. needUpdate also
     * makes code 110 push the local directory. isSync runs everything on the caller's thread
     * without taking the worker slot.
     */
    public void lazySyncRoamDir(final Account account, final boolean force,
                                final boolean isSync, final boolean needUpdate,
                                final SyncCallback syncCallback) {
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        // Refreshed before the task is queued, so the throttle check inside the runnable uses this
        // account's configured gap.
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A null callback is swapped for a no-op so every branch below can report without
                // null checks.
                SyncCallback innerSyncCallback = syncCallback == null ? new EmptySyncCallback() : syncCallback;

                // Both the config kill switch and the per-account roam switch end the task with
                // 1008. The task still releases its slot so the queue keeps moving.
                if(ConfigUtils.disableExpressionRoam(account.getLid())){
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }
                if (!RoamConfigManager.getIsRoamOpen(account.getLid())) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }

                // The throttle applies only when needUpdate and force are both false. With a 30000
                // ms gap and a last success 25000 ms ago, the request fails with 1009. Failed
                // syncs never record a time, so they can be retried at once.
                if (!needUpdate && !force && isRoamFrequently(lazySyncRoamDir, account.getLid())) {
                    MessageLog.e(TAG, "lazySyncRoamDir() 漫游目录 频繁请求");
                    innerSyncCallback.onError(1009, IRoamServer.MESSAGE.REQ_FREQUENT);
                    tryToRelease();
                    return;
                }

                MessageLog.e(TAG, "lazySyncRoamDir() 开始懒漫游目录");
                // The server's status code arrives in params[0], and data holds the directory
                // payload. Every branch below must end in tryToRelease or in a callback that calls
                // it, or the worker slot stays taken.
                roamServer.getRoamDir(account, needUpdate, new IRoamServer.RoamServerCallback(){
                    @Override
                    public void onSuccess(String data, Object... params) {

                        // With null or wrong-length params the reply is reported as a package
                        // error and nothing else is read.
                        if (params == null || params.length != 1) {
                            onError(1010,IRoamServer.MESSAGE.PACKAGE_EROOR);
                            return;
                        }

                        int code = (int) params[0];
                        switch (code) {
                            // Code 0 means the server sent directory data. Passing it as message
                            // makes syncRoamDir take its merge path. force=true skips the
                            // first-sync check, and isSync=true runs it inside this task so it
                            // does not queue or release separately.
                            case 0:
                                MessageLog.e(TAG,"lazySyncRoamDir() 服务端数据更新");
                                syncRoamDir(account, true, true, data, new SyncCallback(){

                                    @Override
                                    public void onSuccess(Object... params) {

                                        MessageLog.e(TAG,"lazySyncRoamDir() 服务端数据更新 懒漫游目录成功");
                                        // Marking the first sync as done here is what later lets
                                        // non-forced syncRoamDir, lazySyncRoamPackage,
                                        // syncRoamPackage and the add/delete helpers get past
                                        // their 1007 check.
                                        RoamConfigManager.setIsRoamSyncSuccess(account.getLid(), true);
                                        innerSyncCallback.onSuccess(params);
                                        // The throttle timestamp is written only after success, so
                                        // a failed attempt does not block the next one.
                                        writeRoamTime(lazySyncRoamDir, account.getLid());
                                        tryToRelease();
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        MessageLog.e(TAG,"lazySyncRoamDir() 服务端数据更新 懒漫游目录失败 code = [" + code + "], message = [" + message + "]");
                                        AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                            "syncDir", "", "");
                                        innerSyncCallback.onError(code, message);
                                        DefaultRoamFailHandler.getInstance().handleFail(code, message);
                                        tryToRelease();
                                    }
                                });
                                break;
                            // Code 110 means the server has nothing new for this client. With
                            // needUpdate, an empty message makes syncRoamDir push the local
                            // directory. The caller's force is passed on, so a non-forced call
                            // made before any successful sync ends with 1007.
                            case 110:
                                if (needUpdate) {
                                    syncRoamDir(account, force, true, "", new SyncCallback(){
                                        @Override
                                        public void onSuccess(Object... params) {

                                            MessageLog.e(TAG,"lazySyncRoamDir() 服务端数据更新 懒漫游目录成功");
                                            RoamConfigManager.setIsRoamSyncSuccess(account.getLid(), true);
                                            innerSyncCallback.onSuccess(params);
                                            writeRoamTime(lazySyncRoamDir, account.getLid());
                                            tryToRelease();
                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                            MessageLog.e(TAG,"lazySyncRoamDir() 服务端数据更新 懒漫游目录失败 code = [" + code + "], message = [" + message + "]");
                                            AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                                "syncDir", "", "");
                                            innerSyncCallback.onError(code, message);
                                            DefaultRoamFailHandler.getInstance().handleFail(code, message);
                                            tryToRelease();
                                        }
                                    });
                                } else {
                                    // Without needUpdate this branch only does bookkeeping. It
                                    // marks the sync as done, records the time and frees the slot,
                                    // and innerSyncCallback is not invoked.
                                    MessageLog.e(TAG,"lazySyncRoamDir() 已经获取过数据 懒漫游目录成功");
                                    RoamConfigManager.setIsRoamSyncSuccess(account.getLid(), true);
                                    writeRoamTime(lazySyncRoamDir, account.getLid());
                                    tryToRelease();
                                }
                                break;
                            // Codes 102 and 112 mean the server holds no directory.
                            // TransformRecorder.syncLocal runs first, then the local directory is
                            // pushed with force=true and an empty message.
                            case 102:
                            case 112:
                                MessageLog.e(TAG,"lazySyncRoamDir() 服务端数据不存在 code=" + code);
                                TransformRecorder.getInstance().syncLocal(account, new SyncCallback() {
                                    @Override
                                    public void onSuccess(Object... args) {

                                        syncRoamDir(account, true, true, "", new SyncCallback() {
                                            @Override
                                            public void onSuccess(Object... params) {

                                                // Success is passed on only when syncRoamDir
                                                // returned a first argument. Otherwise the caller
                                                // gets 1010.
                                                if (params==null||params.length==0||params[0]==null) {
                                                    innerSyncCallback.onError(1010,"inner fail");
                                                    tryToRelease();
                                                    return;
                                                }

                                                MessageLog.e(TAG,"lazySyncRoamDir() 服务端数据不存在 懒漫游目录成功");
                                                RoamConfigManager.setIsRoamSyncSuccess(account.getLid(), true);
                                                innerSyncCallback.onSuccess(params);
                                                writeRoamTime(lazySyncRoamDir, account.getLid());
                                                tryToRelease();
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                MessageLog.e(TAG,"lazySyncRoamDir() 服务端数据不存在 懒漫游目录失败 code = [" + code + "], message = [" + message + "]");
                                                AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                                    "syncDir", "", "");
                                                innerSyncCallback.onError(code, message);
                                                DefaultRoamFailHandler.getInstance().handleFail(code, message);
                                                tryToRelease();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int code, String message) {

                                    }
                                });
                                break;
                            // Any other status is routed through this callback's own onError, so
                            // it is logged, alarmed, passed to DefaultRoamFailHandler and released
                            // like a transport failure.
                            default:
                                onError(1010,IRoamServer.MESSAGE.PACKAGE_EROOR);
                                break;
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        MessageLog.e(TAG,"lazySyncRoamDir() 懒漫游目录 向服务端读目录失败 code = [" + code + "], message = [" + message + "]");
                        AppMonitorWrapper.alarmCommitFail("RoamExpression",
                            "syncDir", "", "");
                        innerSyncCallback.onError(code, message);
                        DefaultRoamFailHandler.getInstance().handleFail(code, message);
                        tryToRelease();
                    }



                });
            }

            // An inline (isSync) run never went through the worker, so it must not remove another
            // task's entry from runningQueue. Only the queued form releases.
            private void tryToRelease() {
                if (isSync) {
                    return;
                }
                release();
            }
        };
        // Inline runs execute immediately on the caller's thread. Otherwise the pool thread only
        // hands the runnable to enter(), and the RoamCenter worker runs it later.
        if (isSync) {
            runnable.run();
        } else {
            SingleTaskThreadPool.getInstance().execute(new Runnable() {
                @Override public void run() {
                    enter(runnable);
                }
            });
        }
    }

    /**
     * Directory sync. An empty message pushes the local directory to the server. A non-empty
     * message is treated as the server's packed directory and merged with local data. Because the
     * method is synchronized, an inline run executes while the instance lock is held on the
     * caller's thread.
     */
    public synchronized void syncRoamDir(final Account account, final boolean force,
                                         final boolean isSync, final String message,
                                         final SyncCallback syncCallback) {
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());

        final  Runnable runnable = new Runnable() {
            @Override public void run() {
                SyncCallback innerSyncCallback = syncCallback == null ? new EmptySyncCallback() : syncCallback;

                // Without force, a successful first lazy directory sync is required (1007
                // otherwise).
                if (!force) {
                    if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                        innerSyncCallback.onError(1007, IRoamServer.MESSAGE.FIRST_ROAM_SUCCESS);
                        tryToRelease();
                        return;
                    }
                }

                if(ConfigUtils.disableExpressionRoam(account.getLid())){
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }
                //漫游总开关关闭，就不要同步
                if (!RoamConfigManager.getIsRoamOpen(account.getLid())) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }

                final RoamPackageList roamPackageListFromLocal = new RoamPackageList();
                // The local directory snapshot. Every later merge and diff in this task is
                // computed against this list.
                roamPackageListFromLocal.list.addAll(expressionPkgMainDao.queryAllPackagesWithoutList(account.getIdentity()));

                //local
                for (int i = 0; i < roamPackageListFromLocal.list.size(); i++) {
                    // One bad entry aborts the whole sync with 1004 before the server is
                    // contacted. Bad means a null package, an empty roamId, or a "shop_" roamId
                    // whose shopId is still -1.
                    ExpressionPkg roamPackage = roamPackageListFromLocal.list.get(i);
                    if (roamPackage == null) {
                        innerSyncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                        tryToRelease();
                        return;
                    }
                    String roamId = roamPackage.getRoamId();
                    if (TextUtils.isEmpty(roamId)) {
                        innerSyncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                        tryToRelease();
                        return;
                    }

                    if (roamId.startsWith("shop_")) {
                        if (roamPackage.getShopId() == -1) {
                            innerSyncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                            tryToRelease();
                            return;
                        }
                    }
                }
                MessageLog.e(TAG, "syncRoamDir() 开始漫游目录" + " local=size:"+roamPackageListFromLocal.list.size()+",content:"+roamPackageListFromLocal);
                // Counts each attempt that passed validation, whether or not it later succeeds.
                AppMonitorWrapper.counterCommit("RoamExpression", "syncCount",1.0);

                if (TextUtils.isEmpty(message)) {
                    setProperty(innerSyncCallback, roamPackageListFromLocal);
                } else {
                    propertyUpdate(roamPackageListFromLocal, message, innerSyncCallback);
                }
            }

            // Writes the packed local directory to the server. On success the local database is
            // normalized against what was sent.
            private void setProperty(final SyncCallback innerSyncCallback, final RoamPackageList roamPackageListFromLocal) {
                roamServer.setRoamDir(account, roamParser.packDir(roamPackageListFromLocal),
                    new IRoamServer.RoamServerCallback() {
                        @Override
                        public void onSuccess(String data, Object... params) {

                            // After a successful write the server's directory is taken to be
                            // exactly what was sent. Packing and unpacking rebuilds it in parsed
                            // form so it can be merged like a real server reply.
                            RoamPackageList realServerDir = roamParser.unpackDir(roamParser.packDir(roamPackageListFromLocal));
                            RoamPackageList resDir = roamParser.mergeRoamDir(realServerDir, roamPackageListFromLocal);
                            // Moves the default packages to the front before diffing, so the
                            // ordering written by flushRoamDirToDataBase puts them first.
                            checkMergeDirResult(resDir);

                            HashMap<String, List<ExpressionPkg>> realResult = roamParser.different(
                                roamPackageListFromLocal, resDir);
                            // Applies the local-to-merged diff. It returns false when a shop
                            // package insert reported an error.
                            final boolean flushflushRoamDirToDataBase = flushRoamDirToDataBase(resDir, realResult, account);

                            if (flushflushRoamDirToDataBase) {
                                MessageLog.e(TAG, "syncRoamDir() 漫游目录 成功");
                                AppMonitorWrapper.alarmCommitSuccess("RoamExpression",
                                    "syncDir");
                                // On success the caller receives the local snapshot list as a
                                // RoamPackageList.
                                innerSyncCallback.onSuccess(roamPackageListFromLocal);
                            } else {
                                AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                    "syncDir", "", "");
                                MessageLog.e(TAG, "syncRoamDir() 漫游目录 本地写入失败");
                                innerSyncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                                roamServer.resetTimeStamp("face_index", account.getLid());
                            }
                            tryToRelease();
                        }

                        @Override public void onError(int code, String message) {
                            // Error 107 carries the server's directory in message. The sync then
                            // continues as a merge with that payload instead of failing.
                            if (code == 107) {
                                propertyUpdate(roamPackageListFromLocal, message, innerSyncCallback);
                            } else {
                                MessageLog.e(TAG, "syncRoamDir() 漫游目录 向服务端写目录失败 code="+code+",message="+message);
                                AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                    "syncDir", "", "");
                                innerSyncCallback.onError(code, message);
                                DefaultRoamFailHandler.getInstance().handleFail(code, message);
                                tryToRelease();
                            }
                        }
                    });
            }

            // Returns true when the diff could not be computed or when any of ADD, DELETE or
            // UPDATE is non-empty. It returns false only when all three are null or empty, meaning
            // the merged directory equals the server's.
            private boolean checkShouldUpdateServer(RoamPackageList resDir, RoamPackageList realServerDir) {
                HashMap<String, List<ExpressionPkg>> realDiff = roamParser.different(resDir, realServerDir);
                if (realDiff == null) {
                    return true;
                }

                List<ExpressionPkg> realAddPackages = realDiff.get("ADD");
                if (realAddPackages != null && !realAddPackages.isEmpty()) {
                    return true;
                }
                List<ExpressionPkg> realDeletePackages = realDiff.get("DELETE");
                if (realDeletePackages != null && !realDeletePackages.isEmpty()) {
                    return true;
                }
                List<ExpressionPkg> realUpdatePackages = realDiff.get("UPDATE");
                return (realUpdatePackages != null && !realUpdatePackages.isEmpty());
            }

            // Used when the merge changed nothing on the server side. Only the database is brought
            // to the merged state, and success reports a list re-read from the database, which
            // leaves out shop packages whose insert failed.
            private void updateLocal(RoamPackageList resDir, RoamPackageList roamPackageList,
                                     SyncCallback innerSyncCallback) {
                MessageLog.e(TAG, "updateLocal() 漫游目录 开始");
                HashMap<String, List<ExpressionPkg>> realResult = roamParser.different(
                    roamPackageList, resDir);
                final boolean flushflushRoamDirToDataBase = flushRoamDirToDataBase(resDir, realResult,
                    account);

                if (flushflushRoamDirToDataBase) {
                    MessageLog.e(TAG, "updateLocal() 漫游目录 成功3");
                    AppMonitorWrapper.alarmCommitSuccess("RoamExpression",
                        "syncDir");

                    RoamPackageList list = new RoamPackageList();
                    list.list.addAll(expressionPkgMainDao.queryAllPackagesWithoutList(account.getIdentity()));
                    innerSyncCallback.onSuccess(list);
                } else {
                    AppMonitorWrapper.alarmCommitFail("RoamExpression",
                        "syncDir", "", "");
                    MessageLog.e(TAG, "updateLocal() 漫游目录 本地写入失败");
                    innerSyncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                    roamServer.resetTimeStamp("face_index", account.getLid());
                }
                tryToRelease();
            }

            // Merge path: unpack the server directory, merge it with the local snapshot, put
            // defaults first, then either update only locally or write the merged directory back
            // to the server.
            private void propertyUpdate(final RoamPackageList roamPackageListFromLocal, final String message,
                                        final SyncCallback innerSyncCallback) {

                MessageLog.e(TAG, "syncRoamDir() 漫游目录 服务端数据更新");
                final RoamPackageList roamPackageListFromServer = roamParser.unpackDir(message);
                MessageLog.e(TAG, "syncRoamDir() 漫游目录 获取服务端更新成功 server=size:" + roamPackageListFromServer.list.size()+ ",content:" + roamPackageListFromServer);
                final RoamPackageList roamPackageListResult = roamParser.mergeRoamDir(roamPackageListFromServer, roamPackageListFromLocal);
                checkMergeDirResult(roamPackageListResult);
                MessageLog.e(TAG, "syncRoamDir() 漫游目录 merge res=size:"+roamPackageListResult.list.size()+ ",content:" + roamPackageListResult);

                // The merged directory is compared with the server's, not with the local one, so
                // local-only changes still cause a server write.
                boolean shouldUpdateServer = checkShouldUpdateServer(roamPackageListResult,roamPackageListFromServer);
                if (!shouldUpdateServer) { //update local
                    updateLocal(roamPackageListResult, roamPackageListFromLocal, innerSyncCallback);
                    return;
                }

                // Pushes the merged directory. The database is changed only after the server
                // accepts it.
                roamServer.setRoamDir(account, roamParser.packDir(roamPackageListResult),
                    new IRoamServer.RoamServerCallback() {
                        @Override
                        public void onSuccess(String data, Object... params) {
                            MessageLog.e(TAG, "syncRoamDir() 漫游目录 修改服务端目录成功");

                            // Two diffs: local-to-merged is applied to the database, and the ADD
                            // list of server-to-merged names packages whose contents must be
                            // uploaded.
                            HashMap<String, List<ExpressionPkg>> diffFromLocal = roamParser.different(roamPackageListFromLocal, roamPackageListResult);
                            HashMap<String, List<ExpressionPkg>> diffFromServer = roamParser.different(roamPackageListFromServer, roamPackageListResult);

                            final boolean flushflushRoamDirToDataBase = flushRoamDirToDataBase(roamPackageListResult, diffFromLocal, account);
                            // The database flush has already happened at this point. The caller
                            // hears the result only after the package uploads answer, and
                            // flushRoamDirToServer reports success even when the upload itself
                            // fails.
                            flushRoamDirToServer(diffFromServer, account, new IRoamServer.RoamServerCallback() {
                                @Override public void onSuccess(String data, Object... params) {
                                    if (flushflushRoamDirToDataBase) {
                                        MessageLog.e(TAG, "syncRoamDir() 漫游目录 成功3");
                                        AppMonitorWrapper.alarmCommitSuccess("RoamExpression",
                                            "syncDir");
                                        RoamPackageList list = new RoamPackageList();
                                        list.list.addAll(expressionPkgMainDao.queryAllPackagesWithoutList(account.getIdentity()));
                                        innerSyncCallback.onSuccess(list);
                                    } else {
                                        AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                            "syncDir", "", "");
                                        MessageLog.e(TAG, "syncRoamDir() 漫游目录 本地写入失败");
                                        innerSyncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                                        roamServer.resetTimeStamp("face_index", account.getLid());
                                    }
                                    tryToRelease();
                                }

                                @Override public void onError(int code, String message) {
                                    MessageLog.e(TAG, "syncRoamDir() 漫游目录 未知错误");
                                    AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                        "syncDir","" ,"" );
                                    tryToRelease();
                                }
                            });

                        }

                        @Override public void onError(int code, String message) {
                            MessageLog.e(TAG, "syncRoamDir() 漫游目录 向服务端写目录失败 code = [" + code + "], message = [" + message + "]");
                            AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                "syncDir", "", "");
                            innerSyncCallback.onError(code, message);
                            DefaultRoamFailHandler.getInstance().handleFail(code, message);
                            tryToRelease();
                        }
                    });
            }

            // Same rule as in the lazy flows: only a queued run frees the worker slot.
            private void tryToRelease() {
                if (isSync) {
                    return;
                }
                release();
            }
        };
        if (isSync) {
            runnable.run();
        } else {
            SingleTaskThreadPool.getInstance().execute(new Runnable() {
                @Override public void run() {
                    enter(runnable);
                }
            });
        }
    }

    /**
     * Uploads the contents of packages that the server's directory gained in a merge. The given
     * callback always receives onSuccess, either at once when there is nothing to add or after the
     * upload reply.
     */
    @WorkerThread
    private void flushRoamDirToServer(HashMap<String, List<ExpressionPkg>> diff, final Account account, final IRoamServer.RoamServerCallback callback) {
        List<ExpressionPkg> realAddPackages = diff.get("ADD");
        // An empty ADD list ends here with success and no server call.
        if (realAddPackages.size() == 0) {
            callback.onSuccess("");
            return;
        }

        MessageLog.e(TAG, "flushRoamDirToServer adds=" + realAddPackages.size());

        final List<String> addRoamId = new ArrayList<>();
        final List<String> addRoamContent = new ArrayList<>();
        final List<ExpressionPkg> localExpressionPkg = new ArrayList<>();

        // addRoamId, addRoamContent and localExpressionPkg are appended in the same iteration and
        // null items are skipped for all three. Index i therefore names the same package in each,
        // which the reset indices in the reply rely on.
        for (ExpressionPkg item : realAddPackages) {
            if (item == null) {
                continue;
            }
            // Content is packed from the database row for the pid rather than from the merged
            // entry, so the upload carries the locally stored expressions.
            ExpressionPkg itemFromDatabase = expressionPkgMainDao.queryLocalPackageById(account.getIdentity(), item.getPid());
            localExpressionPkg.add(itemFromDatabase);
            addRoamId.add(item.getRoamId());
            addRoamContent.add(roamParser.packRoamPackage(itemFromDatabase));
        }

        roamServer.setPackageList(account, addRoamId, addRoamContent, new IRoamServer.RoamServerCallback() {
            @Override public void onSuccess(String data, Object... params) {
                // Reply layout: params[0] holds uploaded roamIds, params[1] failed roamIds, and
                // params[2] indices into localExpressionPkg whose timestamps are reset.
                List<String> successRoamId = (List<String>)params[0];
                List<String> failRoamId = (List<String>)params[1];
                List<Integer> resetTimeStamp = (List<Integer>)params[2];
                MessageLog.e(TAG, "flushRoamDirToServer adds success="+successRoamId.size() + ",fail="+failRoamId.size());
                List<ExpressionPkg> resetTimeStampList =new ArrayList<>();
                // Each index picks a package from localExpressionPkg. For example, params[2] = [1]
                // resets the second uploaded package's timestamp and later sets its roam status to
                // 2.
                for (int i = 0; i < resetTimeStamp.size(); i++) {
                    ExpressionPkg expressionPkg = localExpressionPkg.get(resetTimeStamp.get(i));
                    resetTimeStampList.add(expressionPkg);
                    roamServer.resetTimeStamp(expressionPkg.getRoamId(), account.getLid());
                }

                expressionPkgMainDao.updateExpressionPkgListRoamStatus(account.getIdentity(), resetTimeStampList, 2);
                callback.onSuccess("");
            }

            // An upload failure is only logged and reported as success, so the surrounding
            // directory sync still completes and releases.
            @Override public void onError(int code, String message) {
                MessageLog.e(TAG, "flushRoamDirToServer adds failcode = [" + code + "], message = [" + message + "]");
                callback.onSuccess("");
            }
        });
    }

    /**
     * Puts "custom_default" first and "team_default" second in the merged directory and assigns
     * their logos. The two checks before the loop only log the order as the merge produced it.
     */
    private void checkMergeDirResult(RoamPackageList resDir) {
        // With fewer than two entries nothing is reordered and no logo is set.
        if (resDir.list == null || resDir.list.size() < 2 ) {
            MessageLog.e(TAG, "checkMergeDirResult() 漫游目录 合并后大小不正确");
            return;
        }
        if (!"custom_default".equals(resDir.list.get(0).getRoamId())) {
            MessageLog.e(TAG, "checkMergeDirResult() 漫游目录 合并后cutom_default不在首位");
        }

        if (!"team_default".equals(resDir.list.get(1).getRoamId())) {
            MessageLog.e(TAG, "checkMergeDirResult() 漫游目录 合并后team_default不在次位");
        }

        // Example: [a, team_default, custom_default, b] gathers [custom_default, team_default],
        // removes both, and reinserts them at index 0, giving [custom_default, team_default, a,
        // b]. Their logo URL becomes the drawable resource id written as a decimal string.
        List<ExpressionPkg> defaultPackages = new ArrayList<>();
        for (ExpressionPkg expressionPkg : resDir.list) {
            if ("custom_default".equals(expressionPkg.getRoamId())) {
                expressionPkg.setLogoUrl(String.valueOf(R.drawable.custom_expression_logo));
                defaultPackages.add(0, expressionPkg);
            } else if ("team_default".equals(expressionPkg.getRoamId())) {
                expressionPkg.setLogoUrl(String.valueOf(R.drawable.team_expression_logo));
                defaultPackages.add(expressionPkg);
            }
        }
        resDir.list.removeAll(defaultPackages);
        resDir.list.addAll(0, defaultPackages);
    }

    /**
     * Applies a directory diff to the database in the order DELETE, ADD, UPDATE, then rewrites the
     * modify times of every entry in roamPackageList to match list order. It returns false if any
     * shop package insert reported an error.
     */
    @WorkerThread
    private boolean flushRoamDirToDataBase(RoamPackageList roamPackageList,
                                           HashMap<String,List<ExpressionPkg>> diff,
                                           final Account account)
    {
        // An AtomicBoolean lets the anonymous shop-insert callback clear the flag, since a local
        // variable captured there cannot be reassigned.
        final AtomicBoolean success = new AtomicBoolean(true);
        MessageLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,res="+roamPackageList);

        final List<ExpressionPkg> deletePkgs = diff.get("DELETE");
        MessageLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,deletes="+deletePkgs);
        if (deletePkgs != null) {
            for (ExpressionPkg item : deletePkgs) {
                if (item == null) {
                    continue;
                }
                // Each deleted package has its server timestamp reset for its roamId and its row
                // deleted one at a time.
                roamServer.resetTimeStamp(item.getRoamId(), account.getLid());
                List<ExpressionPkg> expressionPkgList = new ArrayList<>();
                expressionPkgList.add(item);
                expressionPkgMainDao.deleteExpressionPkgList(account.getIdentity(), expressionPkgList);
                // Shop packages (shopId other than -1) also have their files removed from the
                // directory keyed by shopId and lid.
                if (item.getShopId() != -1) {
                    ExpressionUtils.delDir(ExpressionUtils.getExpressionPkgDir(item.getShopId(), account.getLid()));
                }
            }
        }

        final List<ExpressionPkg> adds = diff.get("ADD");
        MessageLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,adds="+adds);
        if (adds != null) {
            for (final ExpressionPkg item : adds) {
                if (item == null) {
                    continue;
                }
                // Shop packages are inserted through ShopExpressionProxy. On error the flag is
                // cleared and the package is dropped from roamPackageList, so the ordering pass
                // below does not write it. Other packages go straight to the DAO.
                if (item.getShopId() != -1) {
                    ShopExpressionProxy.getInstance().insert(account, item, new SyncCallback() {
                        @Override
                        public void onError(int code, String info) {
                            success.set(false);
                            roamPackageList.list.remove(item);
                            MessageLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,新增失败 code="+code+",info=" + info);
                        }

                        @Override
                        public void onSuccess(Object... args) {

                        }
                    });
                } else {
                    List<ExpressionPkg> expressionPkgList = new ArrayList<>();
                    expressionPkgList.add(item);
                    expressionPkgMainDao.insertExpressionPkgList(account.getIdentity(), expressionPkgList);
                }
            }
        }

        final List<ExpressionPkg> updates = diff.get("UPDATE");
        if (updates!= null) {
            expressionPkgMainDao.updateExpressionPkgList(account.getIdentity(), updates,false);
        }

        //更新数据库列表顺序
        long now = System.currentTimeMillis();
        // Gives consecutive millisecond times ending at now, so ascending modifyTime reproduces
        // list order. For example, 3 entries at now = 1000 get 998, 999 and 1000.
        long base = now-roamPackageList.list.size()+1;
        for(int i = 0; i < roamPackageList.list.size(); i++) {
            roamPackageList.list.get(i).setModifyTime(base+i);
        }
        expressionPkgMainDao.updateExpressionPkgList(account.getIdentity(), roamPackageList.list,false);
        MessageLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,roamPackageList.list=" +roamPackageList.list.size());
        return success.get();
    }

    /**
     * 懒漫游专辑             =>完整流程
     * @param account 用户信息
     * @param roamPackage 专辑信息
     * @param syncCallback 结果回调
     */

    public synchronized void lazySyncRoamPackage(final Account account,
                                                 final boolean force,
                                                 final boolean isSync,
                                                 final boolean needUpdate,
                                                 final IExpressionService.IRoamPackageParam roamPackage,
                                                 final SyncCallback syncCallback) {

        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }

        // A missing pid or roamId ends the call silently: no task is queued and the callback is
        // never invoked.
        if (roamPackage.getPid() == null || TextUtils.isEmpty(roamPackage.getRoamId())) {
            return ;
        }

        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SyncCallback innerSyncCallback = syncCallback == null ? new EmptySyncCallback() : syncCallback;

                if (!force) {
                    if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                        innerSyncCallback.onError(1007, IRoamServer.MESSAGE.FIRST_ROAM_SUCCESS);
                        tryToRelease();
                        return;
                    }
                }

                if(ConfigUtils.disableExpressionRoam(account.getLid())){
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }

                //漫游总开关关闭，就不要同步 团队表情除外
                if (!RoamConfigManager.getIsRoamOpen(account.getLid()) && !roamPackage.getRoamId().startsWith("team_")) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }

                // The local row is looked up by pid. Its roamId, not the parameter's, is used for
                // the server request and the throttle key.
                final ExpressionPkg roamPackageFromLocal = expressionPkgMainDao.queryPackageById(account.getIdentity(),
                    roamPackage.getPid());

                MessageLog.e(TAG, "lazySyncRoamPackage() 开始懒漫游表情包 packageId=" + roamPackage.getRoamId() + ",local="+logRoamPackage(roamPackageFromLocal));
                AppMonitorWrapper.counterCommit("RoamExpression", "syncCount",1.0);
                if (roamPackageFromLocal == null) {
                    innerSyncCallback.onError(1010, IRoamServer.MESSAGE.PACKAGE_EROOR);
                    tryToRelease();
                    return;
                }

                // The throttle key is per package, so syncing one package does not delay another.
                if (!needUpdate && !force && isRoamFrequently(lazySyncRoamPackage + roamPackageFromLocal.getRoamId(), account.getLid())) {
                    MessageLog.e(TAG, "lazySyncRoamPackage() 懒漫游表情包 频繁请求 packageId=" + roamPackage.getRoamId()+",local="+logRoamPackage(roamPackageFromLocal));
                    innerSyncCallback.onError(1009, IRoamServer.MESSAGE.REQ_FREQUENT);
                    tryToRelease();
                    return;
                }

                // As in the directory flow, params[0] carries the server status and data the
                // packed package.
                roamServer.getPackage(account, roamPackageFromLocal.getRoamId(),needUpdate,
                    new IRoamServer.RoamServerCallback() {
                        @Override
                        public void onSuccess(String data, Object... params) {

                            // As in the directory flow, a malformed reply is reported as a
                            // package error and nothing else is read.
                            if (params == null || params.length != 1) {
                                onError(1010,IRoamServer.MESSAGE.PACKAGE_EROOR);
                                return;
                            }

                            int code = (int) params[0];
                            switch (code) {
                                // Code 0: the server sent package data, and syncRoamPackage merges
                                // it inline. Unlike the directory flow, the caller's force is
                                // passed on unchanged.
                                case 0:
                                    MessageLog.e(TAG, "lazySyncRoamPackage() 服务端数据更新 packageId=" + roamPackage.getRoamId());
                                    syncRoamPackage(account, force, true,
                                        roamPackageFromLocal, data, new SyncCallback(){
                                            @Override
                                            public void onSuccess(Object... params) {

                                                MessageLog.e(TAG, "lazySyncRoamDir() 服务端数据更新 懒漫游表情包成功 packageId=" + roamPackage.getRoamId());
                                                innerSyncCallback.onSuccess(params);
                                                writeRoamTime(lazySyncRoamPackage + roamPackageFromLocal.getRoamId(), account.getLid());
                                                tryToRelease();
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                MessageLog.e(TAG, "lazySyncRoamDir() 服务端数据更新 懒漫游表情包失败 code = [" + code + "], message = [" + message + "]");
                                                AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                                    "syncPackage", "", "");
                                                innerSyncCallback.onError(code, message);
                                                DefaultRoamFailHandler.getInstance().handleFail(code, message);
                                                tryToRelease();
                                            }
                                        });
                                    break;
                                // With needUpdate, code 110 hands data to syncRoamPackage, which
                                // merges it if non-empty and otherwise pushes the local package.
                                case 110:
                                    if (needUpdate) {
                                        syncRoamPackage(account, force, true,
                                            roamPackageFromLocal, data, new SyncCallback(){
                                                @Override
                                                public void onSuccess(Object... params) {

                                                    MessageLog.e(TAG, "lazySyncRoamDir() 服务端数据更新 懒漫游表情包成功 packageId=" + roamPackage.getRoamId());
                                                    innerSyncCallback.onSuccess(params);
                                                    writeRoamTime(lazySyncRoamPackage + roamPackageFromLocal.getRoamId(), account.getLid());
                                                    tryToRelease();
                                                }

                                                @Override
                                                public void onError(int code, String message) {
                                                    MessageLog.e(TAG, "lazySyncRoamDir() 服务端数据更新 懒漫游表情包失败 code = [" + code + "], message = [" + message + "]");
                                                    AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                                        "syncPackage", "", "");
                                                    innerSyncCallback.onError(code, message);
                                                    DefaultRoamFailHandler.getInstance().handleFail(code, message);
                                                    tryToRelease();
                                                }
                                            });
                                    } else {
                                        // Without needUpdate, only the throttle time is recorded
                                        // and the slot freed. innerSyncCallback is not invoked.
                                        MessageLog.e(TAG, "lazySyncRoamPackage() 已经获取过数据 懒漫游表情包成功 packageId=" + roamPackage.getRoamId());
                                        writeRoamTime(lazySyncRoamPackage + roamPackageFromLocal.getRoamId(), account.getLid());
                                        tryToRelease();
                                    }

                                    break;
                                // Codes 102 and 112: the server has no copy, so an empty message
                                // makes syncRoamPackage push the local package.
                                case 102:
                                case 112:
                                    MessageLog.e(TAG, "lazySyncRoamPackage() 服务端数据不存在 packageId=" + roamPackage.getRoamId()+",code="+code);
                                    syncRoamPackage(account, force, true,
                                        roamPackageFromLocal, "", new SyncCallback(){
                                            @Override
                                            public void onSuccess(Object... params) {

                                                MessageLog.e(TAG, "lazySyncRoamDir() 服务端数据不存在 懒漫游表情包成功 packageId=" + roamPackage.getRoamId());
                                                innerSyncCallback.onSuccess(params);
                                                writeRoamTime(lazySyncRoamPackage + roamPackageFromLocal.getRoamId(), account.getLid());
                                                tryToRelease();
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                MessageLog.e(TAG, "lazySyncRoamDir() 服务端数据不存在 懒漫游表情包失败 code = [" + code + "], message = [" + message + "]");
                                                AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                                    "syncPackage", "", "");
                                                innerSyncCallback.onError(code, message);
                                                DefaultRoamFailHandler.getInstance().handleFail(code, message);
                                                tryToRelease();
                                            }
                                        });
                                    break;
                                default:
                                    onError(1010,IRoamServer.MESSAGE.PACKAGE_EROOR);
                                    break;
                            }
                        }

                        // Transport failures here are reported and released without going through
                        // DefaultRoamFailHandler.
                        @Override
                        public void onError(int errorcode, String message) {
                            MessageLog.e(TAG, "lazySyncRoamPackage() 漫游表情包失败 packageId=" + roamPackage.getRoamId() + ",code=" + errorcode + ",messgae=" + message);
                            AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                "syncPackage", "", "");
                            innerSyncCallback.onError(errorcode, message);
                            tryToRelease();
                        }
                    });
            }

            private void tryToRelease() {
                if (isSync) {
                    return;
                }
                release();
            }
        };
        if (isSync) {
            runnable.run();
        } else {
            SingleTaskThreadPool.getInstance().execute(new Runnable() {
                @Override public void run() {
                    enter(runnable);
                }
            });
        }
    }

    /**
     * Package sync. An empty message pushes the local package to the server. A non-empty message
     * is merged with the local package. Only "custom_" and "team_" packages have their expressions
     * written to the database, and "shop_" packages are only reported.
     */
    public void syncRoamPackage(final Account account,
                                final boolean force,
                                final boolean isSync,
                                final ExpressionPkg roamPackage,
                                final String message,
                                final SyncCallback syncCallback) {

        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        Runnable runnable = new Runnable() {
            @Override public void run() {

                SyncCallback innerSyncCallback = syncCallback == null ? new EmptySyncCallback() : syncCallback;

                if (!force) {
                    if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                        innerSyncCallback.onError(1007, IRoamServer.MESSAGE.FIRST_ROAM_SUCCESS);
                        tryToRelease();
                        return;
                    }
                }

                if(ConfigUtils.disableExpressionRoam(account.getLid())){
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }

                //漫游总开关关闭，就不要同步 团队表情除外
                if (!RoamConfigManager.getIsRoamOpen(account.getLid()) && !roamPackage.getRoamId().startsWith("team_")) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }

                // The local row comes from the pid of the given package, while the server key used
                // below is the given package's roamId.
                ExpressionPkg roamPackageFromLocal = expressionPkgMainDao.queryPackageById(account.getIdentity(),
                    roamPackage.getPid());
                MessageLog.e(TAG, "syncRoamPackage() 开始漫游表情包 packageId=" + roamPackage.getRoamId()+",local="+logRoamPackage(roamPackageFromLocal));
                AppMonitorWrapper.counterCommit("RoamExpression", "syncCount",1.0);

                if (roamPackageFromLocal == null) {
                    innerSyncCallback.onError(1010, IRoamServer.MESSAGE.PACKAGE_EROOR);
                    tryToRelease();
                    return;
                }

                if (TextUtils.isEmpty(message)) {
                    setProperty(innerSyncCallback, roamPackageFromLocal);
                } else {
                    propertyUpdate(roamPackageFromLocal, message, innerSyncCallback);
                }
            }

            // Pushes the packed local package. The database is touched only for "custom_" and
            // "team_" roamIds.
            private void setProperty(final SyncCallback innerSyncCallback, final ExpressionPkg roamPackageFromLocal) {
                roamServer.setPackage(account, roamPackage.getRoamId(),
                    roamParser.packRoamPackage(roamPackageFromLocal),
                    new IRoamServer.RoamServerCallback() {
                        @Override
                        public void onSuccess(String data, Object... params) {
                            MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId=" + roamPackage.getRoamId());
                            if (roamPackageFromLocal.getRoamId().startsWith("custom_") || roamPackageFromLocal.getRoamId().startsWith("team_")){
                                // As with the directory, the server copy after a successful write
                                // is taken to be exactly what was sent, rebuilt through pack and
                                // unpack.
                                ExpressionPkg realServerPackage = roamParser.unpackRoamPackage(roamParser.packRoamPackage(roamPackageFromLocal));
                                // Merge argument order here is (local, server). propertyUpdate
                                // passes (server, local).
                                ExpressionPkg resPackage = roamParser.mergeRoamPackage(roamPackageFromLocal, realServerPackage);

                                HashMap<String, List<Expression>> realRes = roamParser.different(
                                    roamPackageFromLocal, resPackage);
                                flushRoamPackageToDataBase(resPackage, realRes,account);
                            }

                            AppMonitorWrapper.alarmCommitSuccess("RoamExpression",
                                "syncPackage");
                            innerSyncCallback.onSuccess(data);
                            tryToRelease();
                        }

                        @Override
                        public void onError(int errorcode, String message) {
                            // Error 107 carries the server's package in message, and the sync
                            // continues as a merge instead of failing.
                            if (errorcode == 107) {
                                propertyUpdate(roamPackageFromLocal, message, innerSyncCallback);
                            } else {
                                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包失败 packageId=" + roamPackage.getRoamId() + ",code=" + errorcode + ",messgae=" + message);
                                AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                    "syncPackage", "", "");
                                innerSyncCallback.onError(errorcode, message);
                                tryToRelease();
                            }
                        }
                    });
            }

            // Same rule as the directory check: true unless the expression diff exists and its
            // ADD, DELETE and UPDATE lists are all null or empty.
            private boolean checkShouldUpdateServer(ExpressionPkg resPackage,
                                                    ExpressionPkg realServerPackage) {
                HashMap<String, List<Expression>> realDiff = roamParser.different(resPackage, realServerPackage);
                if (realDiff == null) {
                    return true;
                }

                List<Expression> realAddExps = realDiff.get("ADD");
                if (realAddExps != null && !realAddExps.isEmpty()) {
                    return true;
                }
                List<Expression> realDeleteExps = realDiff.get("DELETE");
                if (realDeleteExps != null && !realDeleteExps.isEmpty()) {
                    return true;
                }
                List<Expression> realUpdateExps = realDiff.get("UPDATE");
                return (realUpdateExps != null && !realUpdateExps.isEmpty());
            }

            // Called when the merge matches the server copy. "shop_" packages only report success,
            // while "custom_" and "team_" packages get the local-to-merged expression diff written
            // first.
            private void updateLocal(ExpressionPkg resPackage, ExpressionPkg roamPackageFromLocal,
                                     SyncCallback innerSyncCallback) {
                MessageLog.e(TAG, "updateLocal() 开始");
                if (roamPackageFromLocal.getRoamId().startsWith("shop_")) {
                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId=" + roamPackage.getRoamId());
                    AppMonitorWrapper.alarmCommitSuccess("RoamExpression",
                        "syncPackage");
                    innerSyncCallback.onSuccess("");
                    tryToRelease();
                } else if (roamPackageFromLocal.getRoamId().startsWith("custom_") ||
                    roamPackageFromLocal.getRoamId().startsWith("team_")) {

                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 同步服务端表情到本地 packageId=" + roamPackage.getRoamId());
                    HashMap<String, List<Expression>> realRes = roamParser.different(
                        roamPackageFromLocal, resPackage);
                    flushRoamPackageToDataBase(resPackage, realRes,account);

                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId=" + roamPackage.getRoamId());
                    AppMonitorWrapper.alarmCommitSuccess("RoamExpression", "syncPackage");
                    innerSyncCallback.onSuccess("");
                    tryToRelease();
                }

            }

            // Merge path for one package: parse the server copy, merge it with local data, then
            // either update locally or write the merge back to the server.
            private void propertyUpdate(final ExpressionPkg roamPackageFromLocal, final String message, final SyncCallback innerSyncCallback) {
                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包，服务端数据更新 packageId=" + roamPackage.getRoamId());
                //parse
                ExpressionPkg serverPackage = roamParser.unpackRoamPackage(message);
                // The parsed server package gets the local pid so the merge result and its rows
                // belong to the existing local package.
                serverPackage.setPid(roamPackageFromLocal.getPid());
                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 获取服务端更新成功 packageId=" + roamPackage.getRoamId() +"，server="+logRoamPackage(serverPackage));
                //merge
                final ExpressionPkg resPackage = roamParser.mergeRoamPackage(serverPackage, roamPackageFromLocal);
                // Every merged expression is stamped with the package pid before the diff, so
                // inserted rows attach to this package.
                for (int i=0; i < resPackage.expressionList.size(); i++) {
                    resPackage.expressionList.get(i).setPid(resPackage.getPid());
                }
                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 merge packageId=" + roamPackage.getRoamId() +"，res="+logRoamPackage(resPackage));

                // Compared against the server copy, so only differences from the server trigger a
                // write.
                boolean shouldUpdateServer = checkShouldUpdateServer(resPackage, serverPackage);
                if (!shouldUpdateServer) {
                    //更新本地即可
                    updateLocal(resPackage, roamPackageFromLocal, innerSyncCallback);
                    return;
                }

                //set
                roamServer.setPackage(account, roamPackage.getRoamId(),
                    roamParser.packRoamPackage(resPackage),
                    new IRoamServer.RoamServerCallback() {
                        @Override
                        public void onSuccess(String data, Object... params) {
                            MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 往服务端写数据成功 packageId=" + roamPackage.getRoamId());
                            // After the server accepts the merge, "shop_" packages finish at once,
                            // and "custom_" and "team_" packages have the diff written to the
                            // database before reporting.
                            if (roamPackageFromLocal.getRoamId().startsWith("shop_")) {
                                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId=" + roamPackage.getRoamId());
                                AppMonitorWrapper.alarmCommitSuccess("RoamExpression",
                                    "syncPackage");
                                innerSyncCallback.onSuccess(data);
                                tryToRelease();
                            } else if (roamPackageFromLocal.getRoamId().startsWith("custom_") || roamPackageFromLocal.getRoamId().startsWith("team_")) {
                                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 同步服务端表情到本地 packageId=" + roamPackage.getRoamId());
                                HashMap<String, List<Expression>> realRes = roamParser.different(
                                    roamPackageFromLocal, resPackage);
                                flushRoamPackageToDataBase(resPackage, realRes,account);
                                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId=" + roamPackage.getRoamId());
                                AppMonitorWrapper.alarmCommitSuccess("RoamExpression",
                                    "syncPackage");
                                innerSyncCallback.onSuccess(data);
                                tryToRelease();
                            }
                        }

                        @Override
                        public void onError(int errorcode, String message) {
                            MessageLog.e(TAG, "syncRoamPackage() 漫游表情包失败 packageId=" + roamPackage.getRoamId());
                            AppMonitorWrapper.alarmCommitFail("RoamExpression",
                                "syncPackage", "", "");
                            innerSyncCallback.onError(errorcode, message);
                            tryToRelease();
                        }
                    });
            }

            private void tryToRelease() {
                if (isSync) {
                    return;
                }
                release();
            }
        };
        if (isSync) {
            runnable.run();
        } else {
            SingleTaskThreadPool.getInstance().execute(new Runnable() {
                @Override public void run() {
                    enter(runnable);
                }
            });
        }
    }

    /**
     * Log helper that returns the package's expression count as text (for example "5"), or "" for
     * a null package.
     */
    private String logRoamPackage(ExpressionPkg expressionPkg) {
        if (expressionPkg==null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append(expressionPkg.expressionList.size());
        return result.toString();
    }

    /**
     * Applies an expression diff in the order DELETE, ADD, UPDATE, then rewrites every
     * expression's modify time to match its position in the merged package.
     */
    private void flushRoamPackageToDataBase(ExpressionPkg roamPackageResult,
                                            HashMap<String, List<Expression>> realResult,
                                            Account account) {

        List<Expression> deleteExps = realResult.get("DELETE");
        expressionMainDao.deleteExpressionList(account.getIdentity(), deleteExps);

        List<Expression> insertExps = realResult.get("ADD");
        expressionMainDao.insertExpressionList(account.getIdentity(), insertExps);

        List<Expression> updateExps = realResult.get("UPDATE");
        expressionMainDao.updateExpressionList(account.getIdentity(), updateExps);

        //更新数据库顺序
        if (roamPackageResult != null) {
            long now = System.currentTimeMillis();
            // Consecutive times ending at now keep list order. For example, 4 expressions at now =
            // 500 get 497 to 500.
            long base = now - roamPackageResult.expressionList.size() + 1;
            for (int i = 0; i < roamPackageResult.expressionList.size(); i++) {
                roamPackageResult.expressionList.get(i).setModifyTime(base + i);
            }
            expressionMainDao.updateExpressionList(account.getIdentity(), roamPackageResult.expressionList);
        }
    }

    /**
     * Always runs as a queued task. The guards run in order: first sync done, non-empty list,
     * package of the first expression found, kill switch, roam switch (skipped for "team_"), and
     * main account for "team_". After them the task logs, counts and releases.
     */
    public void addCustomRoam(final Account account, final List<Expression> expressions) {
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Every exit calls release() directly because this runnable always runs on the
                // worker thread and holds the slot.
                if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    release();
                    return;
                }
                if (account==null||expressions==null||expressions.isEmpty()) {
                    release();
                    return;
                }
                // The package is resolved from the first expression's pid only, so all expressions
                // in one call are treated as belonging to that package.
                Expression expression0 = expressions.get(0);
                ExpressionPkg roamPackageFromLocal = expressionPkgMainDao.queryPackageById(account.getIdentity(),
                    expression0.getPid());

                if (roamPackageFromLocal==null) {
                    MessageLog.e(TAG, "addCustomRoam() 漫游数据库中不存在表情包，需要新增 pid=" +expression0.getPid());
                    release();
                    return;
                }

                if(ConfigUtils.disableExpressionRoam(account.getLid())){
                    release();
                    return;
                }
                //漫游总开关关闭，就不要同步 团队表情除外
                if (!RoamConfigManager.getIsRoamOpen(account.getLid()) && !roamPackageFromLocal.getRoamId().startsWith("team_")) {
                    MessageLog.e(TAG, "addCustomRoam() 添加自定义表情，漫游开关关闭 size=" + expressions.size() + "，pid=" +roamPackageFromLocal.getRoamId());
                    release();
                    return;
                }

                //非主账号不能操作团队表情
                if (!RoamConfigManager.getIsMainAccount(account.getLid()) && roamPackageFromLocal.getRoamId().startsWith("team_")) {
                    MessageLog.e(TAG, "addCustomRoam() 添加自定义表情，非主账号不能操作 size=" + expressions.size() + "，pid=" +roamPackageFromLocal.getRoamId());
                    release();
                    return;
                }

                MessageLog.e(TAG, "addCustomRoam() 开始添加自定义表情，size=" + expressions.size() + "，pid=" +roamPackageFromLocal.getRoamId());
                AppMonitorWrapper.counterCommit("RoamExpression", "syncCount",1.0);

                release();
            }
        };
        SingleTaskThreadPool.getInstance().execute(new Runnable() {
            @Override public void run() {
                enter(runnable);
            }
        });
    }

    /**
     * Mirrors addCustomRoam's guard order and checks on the same package resolution, then logs,
     * counts and releases.
     */
    public void deleteCustomRoam(final Account account, final List<Expression> expressions) {
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    release();
                    return;
                }
                if (account==null||expressions==null||expressions.isEmpty()) {
                    release();
                    return;
                }
                Expression expression0 = expressions.get(0);
                ExpressionPkg roamPackageFromLocal = expressionPkgMainDao.queryPackageById(account.getIdentity(),
                    expression0.getPid());

                if (roamPackageFromLocal==null) {
                    MessageLog.e(TAG, "deleteCustomRoam() 删除自定义表情，不存在表情包 size=" + expressions.size());
                    release();
                    return;
                }

                if(ConfigUtils.disableExpressionRoam(account.getLid())){
                    release();
                    return;
                }
                //漫游总开关关闭，就不要同步 团队表情除外
                if (!RoamConfigManager.getIsRoamOpen(account.getLid()) && !roamPackageFromLocal.getRoamId().startsWith("team_")) {
                    MessageLog.e(TAG, "deleteCustomRoam() 删除自定义表情，漫游开关关闭 size=" + expressions.size() + "，pid=" +roamPackageFromLocal.getRoamId());
                    release();
                    return;
                }

                //非主账号不能操作团队表情
                if (!RoamConfigManager.getIsMainAccount(account.getLid()) && roamPackageFromLocal.getRoamId().startsWith("team_")) {
                    MessageLog.e(TAG, "deleteCustomRoam() 删除自定义表情，非主账号不能操作 size=" + expressions.size() + "，pid=" +roamPackageFromLocal.getRoamId());
                    release();
                    return;
                }

                MessageLog.e(TAG, "deleteCustomRoam() 开始删除自定义表情，size=" + expressions.size() + "，pid=" +roamPackageFromLocal.getRoamId());
                AppMonitorWrapper.counterCommit("RoamExpression", "syncCount",1.0);

                release();

            }
        };
        SingleTaskThreadPool.getInstance().execute(new Runnable() {
            @Override public void run() {
                enter(runnable);
            }
        });
    }

    /**
     * After its guards this task queues a separate syncRoamPackage task (force=false, empty
     * message, null callback). That task pushes the given shop package and reports to an
     * EmptySyncCallback.
     */
    public void addShopToRoam(final Account account, final ExpressionPkg shopRoamPackage) {
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    release();
                    return;
                }
                if (shopRoamPackage==null) {
                    release();
                    return;
                }

                //漫游总开关关闭，就不要同步
                if (!RoamConfigManager.getIsRoamOpen(account.getLid())) {
                    release();
                    return;
                }

                if(ConfigUtils.disableExpressionRoam(account.getLid())){
                    release();
                    return;
                }

                MessageLog.e(TAG, "addShopToRoam() 开始添加商城表情 pid=" +shopRoamPackage.getRoamId());
                AppMonitorWrapper.counterCommit("RoamExpression", "syncCount",1.0);
                // The slot is freed before the follow-up sync is queued. That sync is a separate
                // queued task and waits its own turn in the worker.
                release();

                syncRoamPackage(account, false, false,
                    shopRoamPackage, "", null);

            }
        };
        SingleTaskThreadPool.getInstance().execute(new Runnable() {
            @Override public void run() {
                enter(runnable);
            }
        });
    }

    /**
     * Runs the same guards as addShopToRoam, then logs and releases its slot.
     */
    public void deleteShopToRoam(final Account account, final ExpressionPkg shopRoamPackage) {
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    release();
                    return;
                }
                if (shopRoamPackage==null) {
                    release();
                    return;
                }

                //漫游总开关关闭，就不要同步
                if (!RoamConfigManager.getIsRoamOpen(account.getLid())) {
                    release();
                    return;
                }

                if(ConfigUtils.disableExpressionRoam(account.getLid())){
                    release();
                    return;
                }

                MessageLog.e(TAG, "deleteShopToRoam() 开始删除商城表情 pid=" +shopRoamPackage.getRoamId());
                MessageLog.e(TAG, "deleteShopToRoam() 删除商城表情成功 pid=" +shopRoamPackage.getRoamId());
                release();


            }
        };
        SingleTaskThreadPool.getInstance().execute(new Runnable() {
            @Override public void run() {
                enter(runnable);
            }
        });
    }

    /**
     * Launches the worker thread unless isStart says one is running. isStart becomes true only
     * once the new thread begins its loop.
     */
    public void start() {

        if (isStart.get()) {
            return;
        }


        // The worker runs one task at a time and exits after mostWaitingTime seconds without a new
        // task, clearing isStart so the next enter() starts a fresh thread.
        thread = new CMThread(new Runnable()
        {
            @Override
            public void run() {

                isStart.set(true);


                while (true) {
                    try {
                        synchronized (runningQueue) {
                            // A null result means 60 s passed with nothing queued, and the worker
                            // ends here.
                            Runnable runnable = waittingQueue.poll(mostWaitingTime, TimeUnit.SECONDS);
                            if (runnable != null) {
                                // The offer waits until the previous task's release() has emptied
                                // the slot or until 60 s pass. Its result is not checked, so after
                                // the timeout the task runs anyway.
                                runningQueue.offer(runnable,mostWaitingTime,TimeUnit.SECONDS);
                                // The task's synchronous part runs on this worker thread while it
                                // holds the runningQueue lock. Its server callbacks may finish
                                // later, and release() frees the slot then.
                                runnable.run();
                            } else {
                                isStart.set(false);
                                return;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        },"RoamCenter","RoamCenter");
        thread.start();
    }

    /**
     * Ensures a worker exists before queuing. The queue is unbounded, so the offer does not wait
     * in practice.
     */
    public void enter(Runnable runnable) {
        start();
        try {
            waittingQueue.offer(runnable,mostWaitingTime,TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the running task's entry out of the one-slot queue, letting the worker's pending offer
     * for the next task succeed. It also starts a worker if none is running.
     */
    public void release() {
        start();
        try {
            runningQueue.poll(mostWaitingTime,TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Concatenates without a separator, e.g. "lazySyncRoamDir" + lid, or the package prefix plus
     * roamId plus lid.
     */
    private String generateKey(String type, String accountId){
        return type + accountId;
    }

    /**
     * Returns true when the last recorded success for this key is no older than minRoamSkip ms.
     * For example, with a gap of 30000, a last time of 100000 and now 125000, the difference 25000
     * counts as frequent. A missing or zero time is never frequent.
     */
    private boolean isRoamFrequently(String type, String accountId){
        if(!avoidRoamFrequent){
            return false;
        }
        String key = generateKey(type, accountId);
        Long lastTime = lastRoamTime.get(key);
        if(lastTime == null || lastTime == 0){
            return false;
        }

        return (System.currentTimeMillis()-lastTime) <= minRoamSkip;
    }

    /**
     * Records now as the key's last success. Only successful lazy syncs call this.
     */
    private void writeRoamTime(String type, String accountId){
        if(!avoidRoamFrequent){
            return;
        }
        String key = generateKey(type, accountId);
        lastRoamTime.put(key, System.currentTimeMillis());
    }

    /**
     * Exposes the shared server client used by every sync in this class.
     */
    public RoamServerImp getRoamServer(){
        return roamServer;
    }

    /**
     * No-op callback used whenever a caller passes null.
     */
    public static class EmptySyncCallback implements SyncCallback {
        public void onError(int errorcode, String message){}
        public void onSuccess(Object... params){}
    }

    /**
     * Dir syncs pass a RoamPackageList to onSuccess, package syncs pass the server data string or
     * "", and lazy syncs pass on what the inner sync gave. onError receives either the server's
     * code or one of the local codes 1004, 1007, 1008, 1009 or 1010.
     */
    public interface SyncCallback {
        void onSuccess(Object... params);

        void onError(int errorcode, String message);
    }

}
