/*
 * Decides whether a strategy may log: it looks up the module's config, or the default module when
 * none exists, and lets that config's match decide, passing the subclass's strategy name.
 */
package com.alibaba.wireless.dlog.strategy;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.dlog.init.DLogModuleConfig;

public abstract class AbstractDLogStrategy implements IDLogStrategy{

    @Override
    public boolean isEnable(String level,String module,String tag, String errorCode, String pageName){
        if(DLog.getDLogConfig() == null){
            return false;
        }
        DLogModuleConfig moduleConfig = DLog.getDLogConfig().getModuleConfig(module);
        if(moduleConfig != null){
            return moduleConfig.match(module,getStrategyName(),level,tag,errorCode,pageName);
        }else {
            DLogModuleConfig defaultModule = DLog.getDLogConfig().getDefaultModule();
            // With no module config and no default, logging is enabled; only a missing global
            // config disables it.
            if(defaultModule == null){
                return true;
            }
            return defaultModule.match(module,getStrategyName(),level,tag,errorCode,pageName);
        }
    }

}
