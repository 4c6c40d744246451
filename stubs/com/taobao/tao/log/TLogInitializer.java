// Stand-in for TLog's set-up (com.taobao.tao.log.TLogInitializer): keeps the level, the upload
// settings and the builder's values; the log itself goes to the device log (see TLog), so nothing
// is written to files or uploaded.
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

public class TLogInitializer {

    private static final TLogInitializer INSTANCE = new TLogInitializer();

    public String accsServiceId;
    public String ossBucketName;

    private LogLevel logLevel = LogLevel.I;
    private String rsaPublishKey;
    private boolean initialized;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a level by name (VERBOSE, DEBUG, INFO, WARN, ERROR); an unknown name leaves it as it is.
     */
    public void updateLogLevel(String level) {
        if (level == null || level.isEmpty()) {
            return;
        }
        for (LogLevel each : LogLevel.values()) {
            if (each.name().charAt(0) == Character.toUpperCase(level.charAt(0))) {
                logLevel = each;
            }
        }
    }

    public void changeRsaPublishKey(String key) {
        this.rsaPublishKey = key;
    }

    public Builder builder(Context context, LogLevel level, String logDir, String namePrefix, String appKey, String appVersion) {
        return new Builder(level);
    }

    public class Builder {
        private final LogLevel level;
        private Application application;
        private String securityKey;
        private String userNick;
        private String utdid;
        private long logMaxSize;
        private boolean debugMode;

        Builder(LogLevel level) {
            this.level = level;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public Builder setUserNick(String userNick) {
            this.userNick = userNick;
            return this;
        }

        public Builder setUtdid(String utdid) {
            this.utdid = utdid;
            return this;
        }

        public Builder setLogMaxSize(long logMaxSize) {
            this.logMaxSize = logMaxSize;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public void init() {
            if (level != null) {
                logLevel = level;
            }
            initialized = true;
        }
    }

    private com.taobao.android.tlog.uploader.TLogUploader logUploader;
    private com.taobao.android.tlog.message.TLogTaobaoMessage messageSender;
    private com.taobao.tlog.remote.TLogRemoteMonitor monitor;

    public void setLogUploader(com.taobao.android.tlog.uploader.TLogUploader logUploader) {
        this.logUploader = logUploader;
    }

    public void setMessageSender(com.taobao.android.tlog.message.TLogTaobaoMessage messageSender) {
        this.messageSender = messageSender;
    }

    public void settLogMonitor(com.taobao.tlog.remote.TLogRemoteMonitor monitor) {
        this.monitor = monitor;
    }
}
