/*
 * Answers the WindVane JS action getOfferH5Data with a JSON model supplied by the plugin's
 * context. execute parses the params string and asks mContext for its model when it implements
 * H5DataProvider. It adds a canShow3DModel flag inside video3D when that object is present. It
 * then replies through wvContext with either the data or an error message.
 */
package com.alibaba.wireless.detail.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.Config;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

public class OfferH5DataJsBridgeHandler extends AliWvApiPlugin implements AliWvJsInterface {

    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... args) {
        return null;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvContext) {
        // Any other action, or null params, gets no reply, but the method still returns true.
        if (action.equals("getOfferH5Data")) {
            if (params != null) {
                try {
                    JSONObject paramsJson = JSON.parseObject(params);
                    String offerKey = paramsJson.getString("__offerKey__");

                    AliWvJSNativeResult result = new AliWvJSNativeResult();
                    JSONObject jsonObject = null;
                    // Only a context implementing H5DataProvider can supply data; otherwise
                    // jsonObject stays null and the error branch runs.
                    if (mContext instanceof H5DataProvider) {
                        jsonObject = ((H5DataProvider) mContext).getH5DataModel();
                    }
                    if(jsonObject != null){
                        result.setSuccess(true);
                        if(jsonObject.containsKey("video3D") && jsonObject.getJSONObject("video3D") != null){
                            // The flag is recomputed from mContext on each call, so the reply
                            // reflects the current Config result.
                            jsonObject.getJSONObject("video3D").put("canShow3DModel", Config.canShow3DModel(mContext));
                        }
                        result.data = jsonObject;
                        wvContext.success(result.toString());
                    }else{
                        result.setSuccess(false);
                        result.message = "H5DataModel is null";
                        wvContext.error(result.toString());
                    }

                } catch (Exception e) {
                    // Exceptions from parsing or replying are only printed, and the page receives
                    // no success or error callback.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Implemented by the context given to this plugin to expose the JSON model that getOfferH5Data
     * returns.
     */
    public interface H5DataProvider {
        JSONObject getH5DataModel();
    }

}
