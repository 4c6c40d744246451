package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A configured resource by name; its result is a JSON text.
 */
public class MtopAliMediaGetResourceInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.ali.media.getResourceInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
