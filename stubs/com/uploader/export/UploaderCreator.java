// Stand-in for the file uploader SDK (com.uploader), which no registry serves. The upload server
// can't be had, so every upload ends in onFailure with a network error.
package com.uploader.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UploaderCreator {
    /** Error code of an upload that could not reach the server. */
    public static final String ERROR_NETWORK = "-1";

    private static final IUploaderManager sManager = new IUploaderManager() {
        private boolean initialized;

        @Override
        public boolean isInitialized() {
            return initialized;
        }

        @Override
        public boolean initialize(Context context, IUploaderDependency dependency) {
            initialized = dependency != null;
            return initialized;
        }

        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            if (task == null || listener == null) {
                return false;
            }
            Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            target.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(task);
                    listener.onFailure(task, new TaskError(ERROR_NETWORK, "", "network error"));
                }
            });
            return true;
        }
    };

    public static IUploaderManager get() {
        return sManager;
    }
}
