/*
 * Bound service that hands each onBind call a new TBPopBinderImpl, whose methods answer the
 * client's AIDL calls.
 */
package com.alibaba.wireless.divine_interaction.poplayer.aidlManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class TBPopAidlService extends Service {

    public TBPopAidlService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        TBPopBinderImpl binder = new TBPopBinderImpl ();

        return binder;
    }
}
