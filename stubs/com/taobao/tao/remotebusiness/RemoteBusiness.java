// Stand-in for mtopsdk's RemoteBusiness (com.taobao.tao.remotebusiness): an MtopBusiness built on the
// default Mtop instance, as older callers build it.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(MtopRequest request) {
        super(Mtop.instance("INNER", null), request, null);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return new RemoteBusiness(request);
    }

    public RemoteBusiness registeListener(IRemoteListener listener) {
        registerListener(listener);
        return this;
    }

    /** The reply's JSON form; the local gateway answers with its stored body either way. */
    public RemoteBusiness setJsonType(JsonTypeEnum jsonType) {
        return this;
    }
}
