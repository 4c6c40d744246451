/*
 * Receives pushed messages through the TaoBaseService callbacks and acts only in onData. There the
 * payload is read as UTF-8 JSON into a list of DCommand and handed to whatever DiagnoseService the
 * ServiceManager returns. The bind, unbind, send and response callbacks do nothing.
 */
package com.alibaba.wireless.divine.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DCommand;
import com.taobao.accs.base.TaoBaseService;

import java.util.List;

public class DiagnoseMessageService extends TaoBaseService {

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onData(String serviceId, String dataId, String host, byte[] data, ExtraInfo extraInfo) {
        if (data == null) {
            return;
        }
        List<DCommand> commandList = null;
        // A payload that fails to decode or parse is swallowed here and leaves the list null, so
        // it is dropped without reaching the service.
        try {
            commandList = JSON.parseObject(new String(data, "utf-8"), new TypeReference<List<DCommand>>(){});
        } catch (Exception e){}
        if (commandList == null) {
            return;
        }
        // If the lookup yields null, the commands are discarded.
        DiagnoseService diagnoseService = ServiceManager.get(DiagnoseService.class);
        if (diagnoseService != null) {
            diagnoseService.executeCommand(commandList);
        }
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {

    }
}
