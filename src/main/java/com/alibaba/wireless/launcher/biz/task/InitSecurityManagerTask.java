/*
 * Warms up the security guard at launch. It obtains the manager for the application, then on the
 * thread pool requests the UMID component and the middle-tier, unified, FC and AVMP interfaces,
 * discarding every returned object. A SecException from an interface lookup is printed and skips
 * the lookups after it. One from getInstance is swallowed, so the task ends quietly.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitSecurityManagerTask extends TaggedTask {
    public InitSecurityManagerTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        try {
            final SecurityGuardManager sgManager = SecurityGuardManager.getInstance(application);
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    // getUMIDComp sits outside the inner try, so it runs before any interface
                    // lookup, and that catch does not cover it.
                    sgManager.getUMIDComp();
                    try {
                        sgManager.getInterface(IMiddleTierGenericComponent.class);
                        sgManager.getInterface(IUnifiedSecurityComponent.class);
                        sgManager.getInterface(IFCComponent.class);
                        sgManager.getInterface(IAVMPGenericComponent.class);
                    } catch (SecException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (SecException e) {

        }
    }

    @Override
    protected boolean needParam() {
        return false;
    }
}
