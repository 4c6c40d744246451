/*
 * Tracks whether a screenshot has appeared since the last reset by watching the media store for
 * image changes. Construction posts registration onto the Global handler, and the same handler
 * delivers the change callbacks. Each change is resolved to a file path by querying the changed
 * uri, and a path containing a screenshot keyword sets a volatile flag. Callers poll
 * hasNewScreenshotStatus and clear the flag with resetScreenshotStatus; it stays true until
 * cleared.
 */
package com.taobao.monitor.terminator.screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.taobao.monitor.terminator.common.Global;

public class ScreenshotContentObserver implements ScreenshotObserver {
    private static final String[] MEDIA_PROJECTIONS = {
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN
    };

    /**
     * Volatile because it is written on the handler thread and read by callers on other threads.
     */
    private volatile boolean hasScreenShot;

    public ScreenshotContentObserver() {
        // Registration is deferred to the handler thread, so image changes before that post runs
        // are missed.
        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        final ContentResolver contentResolver = Global.instance().context().getContentResolver();
        InnerContentObserver contentObserver = new InnerContentObserver(Global.instance().handler(),
            new ScreenshotListener() {
                @Override
                public void onScreenShotEvent() {
                    hasScreenShot = true;
                }
            });
        // Both image collections are watched, including descendant uris; failures are swallowed,
        // and if the first registration throws, neither collection is watched.
        try {
            contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, contentObserver);
            contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                true, contentObserver);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void resetScreenshotStatus() {
        hasScreenShot = false;
    }

    @Override
    public boolean hasNewScreenshotStatus() {
        return hasScreenShot;
    }

    /**
     * 监听截图内部接口
     */
    private static interface ScreenshotListener {
        public void onScreenShotEvent();
    }

    private static class InnerContentObserver extends ContentObserver {

        private final ScreenshotListener listener;

        private InnerContentObserver(Handler handler, ScreenshotListener listener) {
            super(handler);
            this.listener = listener;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            // Resolves the changed row to its file path; a null or non-matching path leaves the
            // flag untouched.
            String uriPath = doUri2FilePath(uri);
            if (uriPath != null && matchPath(uriPath)) {
                listener.onScreenShotEvent();
            }
        }

        private String doUri2FilePath(Uri uri) {
            String path = null;
            Cursor cursor = null;
            try {
                cursor = Global.instance().context().getContentResolver().query(uri, MEDIA_PROJECTIONS, null,
                    null, "date_added desc");
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released even when the query or read throws.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return path;
        }

        private boolean matchPath(String uriPath) {
            String path = uriPath.toLowerCase();
            // Case-insensitive substring test; for example,
            // ".../Pictures/Screenshots/Screenshot_01.png" matches on "screenshot".
            return path.contains("screenshot") || path.contains("jietu") || path.contains("jieping");
        }
    }
}
