// Stand-in for mtopsdk's MtopResponse (mtopsdk.mtop.domain): the HTTP status, headers and body of a
// gateway reply. The body is {"api":..,"v":..,"ret":["CODE::message"],"data":{..}}; parsing it
// sets api, v, the return code and message, and the data object.
package mtopsdk.mtop.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopResponse implements Serializable {

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String[] ret;
    private byte[] bytedata;
    private org.json.JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;
    private MtopStatistics mtopStat;
    private String mappingCode;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this(retCode, retMsg);
        this.api = api;
        this.v = v;
    }

    /** Reads api, v, ret and data from the body. */
    public void parseJsonByte() {
        if (bytedata == null || bytedata.length == 0) {
            return;
        }
        String text = new String(bytedata, StandardCharsets.UTF_8);
        try {
            JSONObject body = JSON.parseObject(text);
            if (body == null) {
                return;
            }
            api = body.getString("api");
            v = body.getString("v");
            JSONArray retArray = body.getJSONArray("ret");
            if (retArray != null && !retArray.isEmpty()) {
                ret = new String[retArray.size()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = retArray.getString(i);
                }
                String first = ret[0];
                int split = first.indexOf("::");
                retCode = split >= 0 ? first.substring(0, split) : first;
                retMsg = split >= 0 ? first.substring(split + 2) : "";
            }
            Object data = body.get("data");
            if (data instanceof JSONObject) {
                dataJsonObject = new org.json.JSONObject(((JSONObject) data).toJSONString());
            }
        } catch (Exception e) {
            retCode = ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR;
            retMsg = ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR;
        }
    }

    public boolean isApiSuccess() {
        return ErrorConstant.SUCCESS.equals(retCode) && responseCode == 200;
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(retCode);
    }

    public boolean isExpiredRequest() {
        return ErrorConstant.isExpiredRequest(retCode);
    }

    public boolean isIllegelSign() {
        return ErrorConstant.isIllegelSign(retCode);
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    public boolean isApiLockedResult() {
        return ErrorConstant.isApiLockedResult(retCode);
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String[] getRet() {
        return ret;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public org.json.JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    public String getMappingCode() {
        return mappingCode;
    }

    @Override
    public String toString() {
        return "MtopResponse [api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + "]";
    }
}
