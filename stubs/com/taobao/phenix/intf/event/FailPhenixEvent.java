// Stand-in for Phenix's FailPhenixEvent (com.taobao.phenix.intf.event): a load that failed, with
// its result code (404 when the source can't be had).
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class FailPhenixEvent extends PhenixEvent {

    private final int resultCode;

    public FailPhenixEvent(PhenixTicket ticket, String url, int resultCode) {
        super(ticket, url);
        this.resultCode = resultCode;
    }

    /** The HTTP status of the failed fetch: the stand-in fetches nothing, so its result code. */
    public int getHttpCode() {
        return resultCode;
    }

    public String getHttpMessage() {
        return "result " + resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
