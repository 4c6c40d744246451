package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The hot words of the input page; params is a JSON text.
 */
public class SearchInputHotWordRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.search.getHotWords";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String params;
}
