/*
 * Launcher task whose run initializes AliPrivacy with the launcher's application; the extras map
 * is ignored and nothing is returned or checked.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitAliPrivacyTask extends TaggedTask {
    public InitAliPrivacyTask(String id) {
        super(id);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> extras) {
        AliPrivacy.init(application);
    }
}
