// Stand-in for mtopsdk's IRemoteBaseListener (com.taobao.tao.remotebusiness): an IRemoteListener
// that is also told of system errors.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {

    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
