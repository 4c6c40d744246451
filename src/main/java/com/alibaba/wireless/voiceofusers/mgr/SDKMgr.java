package com.alibaba.wireless.voiceofusers.mgr;

import android.content.Context;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.template.DefLogTemplate;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Sends a feedback report on: writes the report's log file and hands report and file to the
 * issue tracker. The tracker and its file store are outside services that cannot be reached
 * here, so both end as a network error; the log file stays on the device.
 */
public class SDKMgr {

    public static final int ERROR_NETWORK = -1;

    /**
     * Told how an issue submission ended.
     */
    public interface OnBugSubmitCallback {
        void onBugSubmitSuccess(String articleUrl, String articleCode);

        void onBugSubmitFaild(int errorCode, String message);
    }

    /**
     * Where the log file was written and, once uploaded, its key in the file store.
     */
    public static class UploadResult {
        public String filePath;
        public String fileOssKey;
    }

    private final Context mContext;
    private final MonitorMgr mMonitorMgr;

    public SDKMgr(Context context, MonitorMgr monitorMgr) {
        mContext = context;
        mMonitorMgr = monitorMgr;
    }

    /**
     * Gathers the report, writes its log file and uploads it; blocks, so callers run it off the
     * main thread. Without the file store the result carries only the file's path.
     */
    public UploadResult syncUpload2file() {
        mMonitorMgr.prepare();
        List<IMonitor.LogElement> elements = mMonitorMgr.outputFile();
        String text = new DefLogTemplate().outputFile(elements);
        UploadResult result = new UploadResult();
        File file = new File(mContext.getCacheDir(), "voiceofusers_" + System.currentTimeMillis() + ".log");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text == null ? new byte[0] : text.getBytes("UTF-8"));
            result.filePath = file.getAbsolutePath();
        } catch (Exception e) {
            FDLogger.printExc(SDKMgr.class, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Submits an issue with its text, reporter, extra fields and attachments by name.
     */
    public void submit2Xianzhi(String content, String userId, Map<String, String> expand, Map<String, String> attachments,
                               OnBugSubmitCallback callback) {
        if (callback != null) {
            callback.onBugSubmitFaild(ERROR_NETWORK, "network error");
        }
    }
}
