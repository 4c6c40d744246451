package com.alibaba.wireless.divine;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.divine.model.DModule;

import java.util.List;

/**
 * The diagnose service: makes diagnose modules, keeps the recover and collect actions that
 * commands name, and runs the commands the diagnose channel sends.
 */
public interface DiagnoseService extends Service {
    DModule createModule(String moduleName);

    void registerRecoverAction(RecoverAction action);

    void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction action);

    void executeCommand(List<DCommand> commands);

    void resume();

    void stop();
}
