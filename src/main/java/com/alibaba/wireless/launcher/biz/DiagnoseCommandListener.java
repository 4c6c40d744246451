/*
 * Receives pushed data for a Spacex business group and turns it into diagnose commands. The
 * DiagnoseService is looked up once in the constructor. onDataChange re-serializes the JSON,
 * parses it as a list of DCommand, marks every command as a batch command and passes the whole
 * list to that service in one call.
 */
package com.alibaba.wireless.launcher.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DCommand;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;

import java.util.List;

public class DiagnoseCommandListener implements SpacexBizGroupListener {

    public static final String DIAGNOSE_COMMAND_GROUP = "hygeaAndroidGroup";
    public static final String DIAGNOSE_COMMAND_DATA_KEY = "BatchCmd";

    private DiagnoseService diagnoseService;

    public DiagnoseCommandListener() {
        diagnoseService = ServiceManager.get(DiagnoseService.class);
    }

    @Override
    public void onDataChange(JSON data) {
        if (data == null) {
            return;
        }

        List<DCommand> dCommandList = null;
        try {
            // Null data, a parse failure (which is logged) or a null parse result all end the call
            // without running anything.
            dCommandList = JSON.parseObject(data.toJSONString(), new TypeReference<List<DCommand>>() {
            });
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "commandList parse error!");
        }

        if (dCommandList == null) {
            return;
        }
        for (DCommand dCommand : dCommandList) {
            dCommand.setBatchCommand(true);
        }
        diagnoseService.executeCommand(dCommandList);
    }

}
