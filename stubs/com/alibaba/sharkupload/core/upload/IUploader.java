// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// uploads one part of a file.
package com.alibaba.sharkupload.core.upload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IUploader {
    UploadResult uploadPart(UploadInfo info) throws Exception;

    interface UploadProgress {
        void onProgress(long count);
    }

    class UploadInfo {
        public String filePath;
        public String serverUrl;
        public UploadProgress uploadProgress;
        public Object extra;
        public final Map<String, String> params = new HashMap<>();
        public long startPosition;
        public long size;
        public int index;
        public String fileMD5;
    }

    class UploadResult {
        private final boolean success;
        private final boolean finish;
        private Throwable throwable;
        private Map<String, List<String>> headers;
        private int responseCode;
        private String responseBody;

        public UploadResult(boolean success, boolean finish) {
            this.success = success;
            this.finish = finish;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isFinish() {
            return finish;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
        }

        public Map<String, List<String>> getHeaders() {
            return headers;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponseBody() {
            return responseBody;
        }
    }
}
