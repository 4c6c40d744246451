/*
 * Request data for the getJsonComponentForSearch mtop API. getDataFromNet reads its API name and
 * version and turns its fields into the request data string through MtopUtil. getMtopRequestData
 * fills params with the merged parameters as a JSON string, along with isGray and apolloId.
 * genCacheKey and getDataFromCache later parse params back.
 */
package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchLayoutProtocolRequestData implements AliEtagRequest, IMTOPDataObject {

    /**
     * Read by getDataFromNet to set the MtopRequest API name; VERSION likewise supplies the
     * request version.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentForSearch";
    private String cid = "searchMainInterface:searchMainInterface";
    private String methodName = "execute";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Stays null until setParams is called; both readers in SearchLayoutProtocolRepertory call
     * JSON.parseObject on it.
     */
    private String params = null;
    private boolean isGray = false;
    private String aliETag = null;
    /**
     * Defaults to 0; getMtopRequestData sets it to SEARCH_DATA_APOLLO_ID, which is 11001.
     */
    private long apolloId = 0L;

    public SearchLayoutProtocolRequestData() {
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getAliETag() {
        return aliETag;
    }

    /**
     * Implements AliEtagRequest, which is how an etag value can be attached to this request.
     */
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public long getApolloId() {
        return apolloId;
    }

    public void setApolloId(long apolloId) {
        this.apolloId = apolloId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
