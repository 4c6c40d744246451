// Stand-in for com.taobao.accs.base.AccsAbstractDataListener (ACCS push SDK, not served): the
// callbacks of a registered ACCS service.
package com.taobao.accs.base;

public abstract class AccsAbstractDataListener {

    public abstract void onData(String serviceId, String dataId, String host, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo);
}
