package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The suggestion words of a keyword.
 */
public class Mtop1688SuggestServiceGetSuggestWordsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.suggestService.getSuggestWords";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String keywords;
    public String type;
}
