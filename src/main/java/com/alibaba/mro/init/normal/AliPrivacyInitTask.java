/*
 * Startup task named "AliPrivacy" that lazily initializes the privacy library with the application
 * object; any failure is printed and is rethrown only in debug builds.
 */
package com.alibaba.mro.init.normal;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;

public class AliPrivacyInitTask extends BaseInitTask{
    @Override
    public String getTaskName() {
        return "AliPrivacy";
    }

    @Override
    public void execute(String processName) {
        try{
            AliPrivacy.lazyInit(AppUtil.getApplication());
        }catch(Throwable t){
            t.printStackTrace();
            if(Global.isDebug())
                throw t;
        }
    }
}
