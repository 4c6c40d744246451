// Stand-in for the message SDK's request wrapper (com.taobao.message.kit.apmmonitor...CMRemoteBusiness):
// an MtopBusiness for a request object, sent through the local gateway.
package com.taobao.message.kit.apmmonitor.business.base.net;

import android.content.Context;

import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class CMRemoteBusiness extends MtopBusiness {

    private CMRemoteBusiness(Context context, IMTOPDataObject request, String ttid) {
        super(Mtop.instance(context), ReflectUtil.convertToMtopRequest(request), ttid);
    }

    public static CMRemoteBusiness build(IMTOPDataObject request, String ttid) {
        return new CMRemoteBusiness(com.taobao.message.kit.util.Env.getApplication(), request, ttid);
    }

    public static CMRemoteBusiness build(Context context, IMTOPDataObject request, String ttid, long userId) {
        return new CMRemoteBusiness(context, request, ttid);
    }

    /** Sent as the account userId (one gateway serves every account here). */
    public static CMRemoteBusiness build(IMTOPDataObject request, long userId) {
        return new CMRemoteBusiness(com.taobao.message.kit.util.Env.getApplication(), request, null);
    }

    public void startRequest() {
        startRequest(null);
    }
}
