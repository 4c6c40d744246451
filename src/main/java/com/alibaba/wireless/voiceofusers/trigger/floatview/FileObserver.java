/*
 * Detects new screenshots by polling two Screenshots folders on external storage from a background
 * HandlerThread and reports each new file through onEvent. Construction runs setup, which records
 * each folder's modification time and the paths already present. startWatching builds the thread
 * on first use and otherwise restarts a 3.5-second delay; each poll runs checkFileChanged and
 * reschedules itself until stopWatching quits the thread and clears the handler. A folder is
 * listed only when its modification time changes, and only paths not yet in mScreenShotFiles are
 * reported.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatview;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileObserver {
    public static final String TAG = "FeedbackMgr_Observer";

    /**
     * Milliseconds between polls, and before the first poll after starting.
     */
    private static final long DURATION = 3500;// 暂定3.5秒获取一次

    private HandlerThread mThread;
    private Handler mHandler;

    // 截屏文件夹
    private final File[] mFileDire = getScreenShotDirePath();
    /**
     * Every path seen so far, from setup and from polls; it only grows, so each path is reported
     * at most once per instance.
     */
    private final List<String> mScreenShotFiles = new ArrayList<String>();

    /**
     * Maps a folder path to its last seen lastModified as a string; a poll lists a folder only
     * when this value changes.
     */
    private Map<String, String> screenshotFileModifyMap = new HashMap<>();

    public FileObserver() {
        setup();
    }

    private static class FileObserverThread extends HandlerThread {
        /**
         * Threads created minus threads finalized, logged to track how many polling threads are
         * alive.
         */
        private static int count = 0;

        public FileObserverThread(String name) {
            super(name);

            FileObserverThread.count++;
            FDLogger.w(TAG, "create thread, count = " + count);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();

            FileObserverThread.count--;
            FDLogger.w(TAG, "finalize thread, count = " + count);
        }
    }

    private void initThread() {
        try {
            if (mThread != null) {
                // Quits any earlier thread so a re-init does not leave two loopers polling.
                mThread.quit();
            }

            FDLogger.d(TAG, "initThread");

            mThread = new FileObserverThread("ScreenshotsObserver");
            mThread.start();
            mHandler = new Handler(mThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // Message 0 is the poll; after each check it re-posts itself, and
                        // removeMessages first keeps a single poll pending.
                        if (msg != null && msg.what == 0) {
                            checkFileChanged();

                            // stopWatching sets mHandler to null, which stops rescheduling even if
                            // a poll was already running.
                            if (mHandler != null) {
                                mHandler.removeMessages(0);
                                mHandler.sendEmptyMessageDelayed(0, DURATION);
                            }
                        }
                    } catch (Throwable th) {
                        FDLogger.printExc(FileObserver.class, th);
                    }
                }
            };

            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DURATION);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void startWatching() {

        synchronized (this) {
            // An existing handler is reused with its timer reset; otherwise a new thread and
            // handler are built, as after stopWatching.
            if (mHandler != null) {
                mHandler.removeMessages(0);
                // 延迟DURATION后开始监控
                mHandler.sendEmptyMessageDelayed(0, DURATION);

                FDLogger.d(TAG, "startWatching");
            } else {
                initThread();
            }
        }
    }

    public void stopWatching() {
        try {
            FDLogger.d(TAG, "stopWatching");
            // Quitting ends the looper, so a pending delayed poll never runs.
            if (mThread != null) {
                mThread.quit();
            }
            mHandler = null;
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 初始化文件夹
     */
    private void setup() {
        FDLogger.d(TAG, "setup");

        try {
            for (int i = 0; i < mFileDire.length; i++) {
                File fd = mFileDire[i];
                // Recorded even for a missing folder, where lastModified returns 0.
                screenshotFileModifyMap.put(fd.toString(), String.valueOf(fd.lastModified()));

                if (fd.exists() && fd.isDirectory()) {
                    File[] files = fd.listFiles();
                    if (files == null) {
                        continue;
                    }

                    // Existing files are added only when the folder is non-empty and its count
                    // differs from the list's current size.
                    if (files.length != 0 && files.length != mScreenShotFiles.size()) {
                        for (File file : files) {
                            if (file != null && file.exists()) {
                                FDLogger.v(TAG, "setup , " + file.getAbsolutePath());
                                mScreenShotFiles.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            FDLogger.printExc(FileObserver.class, th);
        }
    }

    /**
     * 检测屏幕文件是否发生了改变
     */
    private void checkFileChanged() {
        try {
            for (int i = 0; i < mFileDire.length; i++) {
                File fd = mFileDire[i];
                long modifyTime = fd.lastModified();
                // lastModified returns 0 when the folder does not exist or cannot be read, so such
                // folders are skipped.
                if (modifyTime == 0) {
                    continue;
                }

                String existModifyTime = screenshotFileModifyMap.get(fd.toString());
                if (String.valueOf(modifyTime).equals(existModifyTime)) {
                    continue;
                }

                // Stored before listing, so a given folder change is acted on only once.
                screenshotFileModifyMap.put(fd.toString(), String.valueOf(modifyTime));

                if (fd.exists() && fd.isDirectory()) {
                    File[] files = fd.listFiles();
                    if (files == null || files.length == 0) {
                        continue;
                    }
                    File findFile = null;
                    for (File file : files) {
                        // Paths already known, such as files present at setup, are skipped; each
                        // new path is added and reported in the same pass, so three new files give
                        // three events.
                        if (file == null || !file.exists() || mScreenShotFiles.contains(file.getAbsolutePath())) {
                            continue;
                        }
                        if (!mScreenShotFiles.contains(file.getAbsolutePath())) {
                            mScreenShotFiles.add(file.getAbsolutePath());
                            findFile = file;
                        }
                        if (findFile != null) {
                            onEvent(256, file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Throwable th) {
            FDLogger.printExc(FileObserver.class, th);
        }

    }

    /**
     * 获取截屏图片文件夹路径
     */
    private File[] getScreenShotDirePath() {
        try {
            // Pictures/Screenshots and DCIM/Screenshots under the external storage root.
            return new File[]{
                    new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Screenshots" + File.separator),
                    new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Screenshots" + File.separator),
            };
        } catch (Throwable ignored) {

        }
        // Reached only if building the paths throws; an empty array makes setup and
        // checkFileChanged do nothing.
        return new File[0];
    }

    /**
     * Called on the polling thread with event code 256 and the new file's absolute path.
     */
    abstract void onEvent(int event, String path);

}
