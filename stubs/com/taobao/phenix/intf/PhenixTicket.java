// Stand-in for Phenix's PhenixTicket (com.taobao.phenix.intf): names the load a result belongs to.
package com.taobao.phenix.intf;

public class PhenixTicket {

    private final String url;

    public PhenixTicket(String url) {
        this.url = url;
    }

    /** Loads finish at once here, so there is nothing left to cancel. */
    public boolean cancel() {
        return false;
    }

    public boolean theSame(String other) {
        return url != null && url.equals(other);
    }
}
