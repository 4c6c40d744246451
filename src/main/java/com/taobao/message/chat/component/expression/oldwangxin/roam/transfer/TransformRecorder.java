package com.taobao.message.chat.component.expression.oldwangxin.roam.transfer;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;

/** Moves expressions kept by older versions into the roaming tables; there are none here. */
public class TransformRecorder {
    private static final TransformRecorder sInstance = new TransformRecorder();

    public static TransformRecorder getInstance() {
        return sInstance;
    }

    public void syncLocal(Account account, RoamCenter.SyncCallback callback) {
        callback.onSuccess();
    }
}
