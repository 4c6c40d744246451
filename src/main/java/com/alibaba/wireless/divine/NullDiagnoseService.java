/*
 * Implements DiagnoseService as a no-op. Registrations, commands and lifecycle calls are ignored.
 * createModule hands back one shared EModule whatever name is asked for, so callers still get a
 * module whose pages and paths do nothing as well.
 */
package com.alibaba.wireless.divine;

import android.content.Context;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.noop.EModule;

import java.util.List;

public class NullDiagnoseService implements DiagnoseService {

    /**
     * Created once per service instance, and every module name maps to this same object, including
     * a null name.
     */
    private DModule singleDmoduleInstance = new EModule();

    @Override
    public DModule createModule(String moduleName) {
        return singleDmoduleInstance;
    }

    @Override
    public void registerRecoverAction(RecoverAction action) {

    }

    @Override
    public void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction action) {

    }

    @Override
    public void executeCommand(List<DCommand> commands) {

    }

    @Override
    public void init(Context application, ServiceConfig config) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
