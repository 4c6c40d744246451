package com.alibaba.wireless.share.service;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.wireless.share.ShareHelper;

/**
 * Watches the clipboard while started and passes each change to ShareHelper.RecDialogInBackground;
 * it returns no binder, so it can only be started, not bound.
 */
public class ShareRecognizeTokenService extends Service {
    private ClipboardManager.OnPrimaryClipChangedListener listener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ShareHelper.RecDialogInBackground(getApplicationContext());
        }
    };

    public ShareRecognizeTokenService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // onStartCommand can run more than once for one instance, and each call registers the
            // same listener object again.
            cm.addPrimaryClipChangedListener(listener);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the listener again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Removes the same listener instance that was added, so the clipboard stops calling
            // back after the service is gone.
            cm.removePrimaryClipChangedListener(listener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
