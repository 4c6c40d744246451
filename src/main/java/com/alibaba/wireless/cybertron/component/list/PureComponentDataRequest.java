package com.alibaba.wireless.cybertron.component.list;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data object for the pure component data API (mtop.alibaba.wcs.getPureComponentData): one
 * component's data by its id, with the page's parameters as JSON.
 */
public class PureComponentDataRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.wcs.getPureComponentData";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String componentId = null;
    public boolean isGray = false;
    private String param = null;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
