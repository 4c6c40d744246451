/*
 * Keeps recent log lines grouped by page in memory and hands them to LogFileManager on request.
 * All changes to mPageLogs go through one lowest-priority HandlerThread, which handles three
 * messages: UPDATE_CACHE appends an entry to the newest page, CREATE_PAGE stamps that page's
 * endTime and adds a new one, and WRITE_FILE writes the list out. As SplitManager's page change
 * listener it starts a new PageLog on every page change, and init queues an "init" page first.
 */
package com.alibaba.wireless.divine.support.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.alibaba.wireless.divine.support.split.IPageChangeListener;
import com.alibaba.wireless.divine.support.split.SplitManager;
import com.alibaba.wireless.divine.support.split.StatisticalBean;

import java.util.LinkedList;

public class LogCache implements IPageChangeListener {

    private static final int UPDATE_CACHE = 0;
    private static final int CREATE_PAGE = 1;

    private static final int WRITE_FILE = 2;

    private static LogCache instance = new LogCache();

    private HandlerThread mHandlerThread;

    private int mPriority = Process.THREAD_PRIORITY_LOWEST;

    private Handler mHandler;

    private LinkedList<PageLog> mPageLogs = new LinkedList<>();

    public LogCache() {
        init();
        SplitManager.getInstance().setPageChangeListener(this);

    }

    public static LogCache getInstance() {
        return instance;
    }

    public void init() {
        mHandlerThread = new HandlerThread("LogCache", mPriority);
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_CACHE:
                        LogEntity logEntity = (LogEntity) msg.obj;
                        updateCache(logEntity);
                        break;
                    case CREATE_PAGE:
                        PageLog pageLog = (PageLog) msg.obj;
                        if (mPageLogs.size() > 0) {
                            mPageLogs.peekLast().endTime = System.currentTimeMillis();
                        }
                        // Evicts the oldest page before adding, so the list stays at sMaxPageSize:
                        // with a limit of 10 and 10 present, the head goes and the count stays 10.
                        if (mPageLogs.size() >= HygeaLogConfig.sMaxPageSize) {
                            mPageLogs.remove();
                        }
                        mPageLogs.offer(pageLog);
                        break;
                    case WRITE_FILE:
                        StatisticalBean bean = (StatisticalBean) msg.obj;
                        writeFile(bean);
                        break;
                    default:
                        break;
                }
            }
        };

        // Queued through the same handler, so this page exists before any log sent after
        // construction is applied.
        createPageLog("init", "");
    }

    public void recordLog(LogEntity entity) {
        Message msg = mHandler.obtainMessage();
        msg.obj = entity;
        msg.what = UPDATE_CACHE;
        mHandler.sendMessage(msg);
    }

    public void flushFile(StatisticalBean statisticalBean) {
        Message msg = mHandler.obtainMessage();
        msg.obj = statisticalBean;
        msg.what = WRITE_FILE;
        mHandler.sendMessage(msg);
    }

    /**
     * Reached through flushFile on the handler thread, which keeps the list from changing while it
     * is written.
     */
    public void writeFile(StatisticalBean bean) {
        LogFileManager.flushErrorInfo(bean, mPageLogs);
    }

    public String readFile(String logkey) {
        return LogFileManager.readFile(logkey);
    }

    /**
     * An entry arriving while no page exists is dropped.
     */
    private void updateCache(LogEntity logEntity) {
        if (mPageLogs.size() > 0) {
            mPageLogs.peekLast().addLogEntity(logEntity);
        }

    }

    @Override
    public void onPageChange(String pageName, String url) {
        createPageLog(pageName, url);

    }

    private void createPageLog(String pageName, String url) {
        PageLog pageLog = new PageLog();
        pageLog.pageName = pageName;
        pageLog.url = url;
        pageLog.beginTime = System.currentTimeMillis();

        Message msg = mHandler.obtainMessage();
        msg.obj = pageLog;
        msg.what = CREATE_PAGE;

        mHandler.sendMessage(msg);

    }

}
