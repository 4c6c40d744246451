/*
 * Runs resumable file uploads as an IANService for UploadRequest. The constructor stores the
 * Application, and init then reads up to nine optional collaborators from ANConfig by string key,
 * which updateConfig can later replace. syncRequest builds an upload unit and runs it on the
 * caller's thread, asyncRequest hands the unit to FilterCenter, and cancelRequest passes
 * FilterCenter a unit that holds only the request. The history proxy and segment watcher are
 * shared by every unit, and the network receiver is static, so one receiver serves all instances.
 */
package com.alibaba.sharkupload.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.anynetwork.IANService;
import com.alibaba.anynetwork.config.ANConfig;
import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;
import com.alibaba.sharkupload.core.history.dao.IFileHistoryDao;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusChangedReceiver;
import com.alibaba.sharkupload.core.retry.IRetryPolicyFactory;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.segment.SizeDecisionMaker;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategyFactory;
import com.alibaba.sharkupload.core.threadpool.IThreadPool;
import com.alibaba.sharkupload.core.threadpool.ThreadPoolProxy;
import com.alibaba.sharkupload.core.upload.IUploaderFactory;
import com.alibaba.sharkupload.core.upload.filter.IUploadFilter;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;
import com.alibaba.sharkupload.core.util.AppUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 断点续传服务
 */
public class SharkService implements IANService<UploadRequest> {

    /**
     * Log tag used only when registering or unregistering the network receiver fails.
     */
    private static final String TAG = "SharkUploadService";

    /**
     * 文件切片历史记录获取修改接口
     */
    private FileHistoryDaoProxy fileHistoryDaoProxy = new FileHistoryDaoProxy();
    /**
     * 异常处理接口
     */
    private UploadExceptionHandlerProxy uploadExceptionHandlerProxy = new UploadExceptionHandlerProxy();
    /**
     * 切片监视器
     */
    private SegmentWatcher segmentWatcher = new SegmentWatcher(fileHistoryDaoProxy);

    /**
     * 网络状态变化监听
     */
    private static NetworkStatusChangedReceiver netReceiver;
    /**
     * 过滤器中心
     */
    private FilterCenter filterCenter = new FilterCenter(null, null);

    /**
     * 调度器
     */
    private IScheduler uploadScheduler;
    /**
     * 上传前过滤器
     */
    private IUploadFilter uploadFilter;
    /**
     * 是否已初始化
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * 切片策略决策生成器
     */
    private ISizeDecisionStrategyFactory sizeDecisionStrategyFactory;

    /**
     * 上传器产生工厂
     */
    private IUploaderFactory uploaderFactory;

    /**
     * 上传器结果解析器
     */
    private IUploadResultParser uploadResultParser;

    /**
     * 上传重发计划控制器工厂
     */
    private IRetryPolicyFactory retryPolicyFactory;

    /**
     * The Application is stored in AppUtil before anything else, because init and unInit read it
     * back from there to register and unregister the receiver.
     */
    public SharkService(Application application) {
        AppUtil.setApplication(application);
    }


    /**
     * Allowed once per instance. Each of the nine keys is optional, and a missing key leaves the
     * field as it was, which is null on a fresh instance.
     */
    @Override
    public void init(ANConfig config) {
        if (isInit.get()) {
            // Thrown before any state changes, so a repeated call leaves the first configuration
            // in place.
            throw UploadException.generateAndHandleExceptionByCode(65280);
        }
        // The receiver is registered before the properties are read. If a later cast throws
        // ClassCastException, isInit stays false and a retried init skips registration because the
        // static receiver is already set.
        registerReceive(AppUtil.getApplication());
        // 1 线程池代理
        IThreadPool threadPool = (IThreadPool) config.getProperty("ISharkThreadPool");
        if (null != threadPool) {
            // ThreadPoolProxy is a process-wide singleton, so this pool also applies to every
            // other SharkService instance.
            ThreadPoolProxy.getInstance().setProxy(threadPool);
        }
        // 2 历史记录
        IFileHistoryDao fileHistoryDao = (IFileHistoryDao) config.getProperty("IFileHistoryDao");
        if (null != fileHistoryDao) {
            // The segment watcher was built with this same proxy object, so changing its delegate
            // reaches the watcher without rebuilding it.
            fileHistoryDaoProxy.setProxy(fileHistoryDao);
        }
        // 3 上传器代理
        IUploaderFactory uploaderFactory = (IUploaderFactory) config.getProperty("ISharkUploaderFactory");
        if(null != uploaderFactory){
            this.uploaderFactory = uploaderFactory;
        }
        // 4 异常处理代理
        IUploadExceptionHandler exceptionHandler = (IUploadExceptionHandler) config.getProperty("IUploadExceptionHandler");
        if (null != exceptionHandler) {
            uploadExceptionHandlerProxy.setProxy(exceptionHandler);
        }
        // 5 上传前过滤器
        IUploadFilter uploadFilter = (IUploadFilter) config.getProperty("IUploadFilter");
        if (null != uploadFilter) {
            this.uploadFilter = uploadFilter;
            // The filter is kept both here and in filterCenter. syncRequest reads it back through
            // filterCenter, and asyncRequest relies on filterCenter.filter.
            filterCenter.setUploadFilter(this.uploadFilter);
        }
        // 6 调度器
        IScheduler uploadScheduler = (IScheduler) config.getProperty("IScheduler");
        if (null != uploadScheduler) {
            this.uploadScheduler = uploadScheduler;
            // The scheduler goes to filterCenter for async dispatch and is also passed to each new
            // upload unit.
            filterCenter.setScheduler(this.uploadScheduler);
        }
        // 7 切片决策制定器
        ISizeDecisionStrategyFactory strfactory = (ISizeDecisionStrategyFactory) config.getProperty("ISizeDecisionStrategyFactory");
        if (null != strfactory) {
            this.sizeDecisionStrategyFactory = strfactory;
        }
        // 8 结果解析器
        IUploadResultParser resultParser = (IUploadResultParser) config.getProperty("IUploadResultParser");
        if (null != resultParser) {
            this.uploadResultParser = resultParser;
        }
        // 9 重发计划规划
        IRetryPolicyFactory retryFac = (IRetryPolicyFactory) config.getProperty("IUploaderRetryPolicyFac");
        if (null != retryFac) {
            this.retryPolicyFactory = retryFac;
        }
        // Set only after every key has been processed, so a failure partway through leaves the
        // instance uninitialised.
        this.isInit.set(true);

    }

    @Override
    public void unInit() {
        // Only the receiver is removed. isInit stays true and the collaborators stay set, so this
        // instance cannot be init-ed again.
        unRegisterReceive(AppUtil.getApplication());
    }


    private static void registerReceive(Context context) {
        // The null check on the static field makes repeated registration a no-op, even across
        // instances.
        if (netReceiver == null) {
            netReceiver = new NetworkStatusChangedReceiver();
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(netReceiver, intentFilter);
            } catch (Throwable e) {
                LogProxy.getInstance().e(TAG, "[registerReceive]registerReceive failed", e);
            }
        }
    }

    private static void unRegisterReceive(Context context) {
        try {
            if (netReceiver != null) {
                context.unregisterReceiver(netReceiver);
                // Clearing the field after a successful unregister lets a later registerReceive
                // create and register a fresh receiver.
                netReceiver = null;
            }
        } catch (Throwable e) {
            LogProxy.getInstance().e(TAG, "[unRegisterReceive]unRegisterReceive failed", e);
        }

    }


    /**
     * Same nine keys as init, but with no once-only check and no receiver registration. Absent
     * keys keep their current values, so the call can swap a single collaborator.
     */
    @Override
    public void updateConfig(ANConfig config) {


        // 1 线程池代理
        IThreadPool threadPool = (IThreadPool) config.getProperty("ISharkThreadPool");
        if (null != threadPool) {
            ThreadPoolProxy.getInstance().setProxy(threadPool);
        }
        // 2 历史记录
        IFileHistoryDao fileHistoryDao = (IFileHistoryDao) config.getProperty("IFileHistoryDao");
        if (null != fileHistoryDao) {
            fileHistoryDaoProxy.setProxy(fileHistoryDao);
        }
        // 3 上传器代理
        IUploaderFactory uploaderFactory = (IUploaderFactory) config.getProperty("ISharkUploaderFactory");
        if(null != uploaderFactory){
            this.uploaderFactory = uploaderFactory;
        }
        // 4 异常处理代理
        IUploadExceptionHandler exceptionHandler = (IUploadExceptionHandler) config.getProperty("IUploadExceptionHandler");
        if (null != exceptionHandler) {
            uploadExceptionHandlerProxy.setProxy(exceptionHandler);
        }
        // 5 上传前过滤器
        IUploadFilter uploadFilter = (IUploadFilter) config.getProperty("IUploadFilter");
        if (null != uploadFilter) {
            this.uploadFilter = uploadFilter;
            this.filterCenter.setUploadFilter(this.uploadFilter);
        }
        // 6 调度器
        IScheduler uploadScheduler = (IScheduler) config.getProperty("IScheduler");
        if (null != uploadScheduler) {
            this.uploadScheduler = uploadScheduler;
            this.filterCenter.setScheduler(this.uploadScheduler);
        }
        // 7 切片决策制定器
        ISizeDecisionStrategyFactory strfactory = (ISizeDecisionStrategyFactory) config.getProperty("ISizeDecisionStrategyFactory");
        if (null != strfactory) {
            this.sizeDecisionStrategyFactory = strfactory;
        }
        // 8 结果解析器
        IUploadResultParser resultParser = (IUploadResultParser) config.getProperty("IUploadResultParser");
        if (null != resultParser) {
            this.uploadResultParser = resultParser;
        }
        // 9 重发计划规划
        IRetryPolicyFactory retryFac = (IRetryPolicyFactory) config.getProperty("IUploaderRetryPolicyFac");
        if (null != retryFac) {
            this.retryPolicyFactory = retryFac;
        }
    }

    @Override
    public void syncRequest(UploadRequest request) {
        // A null request is rejected with code 65281. asyncRequest and cancelRequest use the same
        // code.
        if (null == request) {
            throw UploadException.generateAndHandleExceptionByCode(65281);
        }
        // The filter runs on the caller's thread before the unit is built, so anything it does to
        // the request comes before unit construction.
        if (null != filterCenter.getUploadFilter()) {
            filterCenter.getUploadFilter().onFilter(request);
        }
        // Each call gets a new SizeDecisionMaker, uploader and per-request retry policy, while the
        // history proxy, watcher and exception proxy are shared. The three factories must already
        // be set by init or updateConfig, because generate is called on each of them here.
        SharkUploadUnit uploadUnit = new SharkUploadUnit(request,
                uploadScheduler,
                uploadResultParser,
                new SizeDecisionMaker(sizeDecisionStrategyFactory.generate(), segmentWatcher),
                retryPolicyFactory.generate(request),
                uploaderFactory.generate(),
                fileHistoryDaoProxy,
                segmentWatcher,
                uploadExceptionHandlerProxy);
        // Runs inline, so this method returns only when the unit's run returns.
        uploadUnit.run();
    }

    @Override
    public void asyncRequest(UploadRequest request) {
        if (null == request) {
            throw UploadException.generateAndHandleExceptionByCode(65281);
        }
        // Unlike syncRequest, the upload filter is not called here. filterCenter.filter receives
        // the finished unit, and whatever scheduling follows is up to it.
        SharkUploadUnit uploadUnit = new SharkUploadUnit(request,
                uploadScheduler,
                uploadResultParser,
                new SizeDecisionMaker(sizeDecisionStrategyFactory.generate(), segmentWatcher),
                retryPolicyFactory.generate(request),
                uploaderFactory.generate(),
                fileHistoryDaoProxy,
                segmentWatcher,
                uploadExceptionHandlerProxy);
        filterCenter.filter(uploadUnit);
    }

    @Override
    public void cancelRequest(UploadRequest request) {
        if (null == request) {
            throw UploadException.generateAndHandleExceptionByCode(65281);
        }
        // Only the request is supplied and every collaborator is null, so cancelling generates no
        // uploader, size strategy or retry policy.
        filterCenter.cancel(new SharkUploadUnit(request, null, null,
                null,
                null, null, null, null,null));
    }

    @Override
    public boolean isSupportRequest(UploadRequest request) {
        // isInstance returns false for null, so a null request yields false here rather than the
        // exception the other request methods throw.
        return UploadRequest.class.isInstance(request);
    }
}
