// Stand-in for WindVane (android.taobao.windvane): the JSON result a bridge call hands back to the page.
package android.taobao.windvane.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final WVResult RET_FAIL = new WVResult(FAIL);
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";
    public static final String NO_PERMISSION = "HY_NO_PERMISSION";
    public static final String CLOSED = "HY_CLOSED";
    public static final String EXCEPTION = "HY_EXCEPTION";

    private String ret;
    private JSONObject data = new JSONObject();

    public WVResult() {
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void setSuccess() {
        ret = SUCCESS;
    }

    /** The result code, or the given one when none was set. */
    String getResultOr(String fallback) {
        return ret == null ? fallback : ret;
    }

    public void setData(JSONObject data) {
        if (data != null) {
            this.data = data;
        }
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addData(String key, String value) {
        addData(key, (Object) value);
    }

    public void addData(String key, JSONArray value) {
        addData(key, (Object) value);
    }

    public void addData(String key, JSONObject value) {
        addData(key, (Object) value);
    }

    public String toJsonString() {
        return toJsonString(FAIL);
    }

    String toJsonString(String fallback) {
        try {
            JSONObject json = new JSONObject(data.toString());
            json.put("ret", getResultOr(fallback));
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
