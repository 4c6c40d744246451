/*
 * Reads a JSON file from the app's assets under the "roc/" folder and parses it with fastjson into
 * a PageConfigDO. A read failure is printed and leaves an empty string for the parser. A parse
 * failure is printed and makes the result null, so callers must handle null instead of catching an
 * exception.
 */
package com.alibaba.wireless.workbench.util;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

public class LocalCacheUtil {

    public static PageConfigDO getLocalPageConfig(String assetPath){
        String json = getAssetString(assetPath);
        PageConfigDO pageConfigDO = null;
        try{
            // Any exception from parsing is caught below, so pageConfigDO keeps its initial null
            // on failure.
            pageConfigDO = JSON.parseObject(json, PageConfigDO.class);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return pageConfigDO;
    }

    @NonNull
    private static String getAssetString(String assetPath){
        String json = "";
        try {
            // The caller's path is relative to the "roc/" asset folder, so "a.json" opens
            // "roc/a.json".
            InputStream is = AppUtil.getApplication().getAssets().open("roc/"+assetPath);
            // The buffer is sized from available(), and the whole asset is read in a single call.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8. If the open or read throws, json stays "", which the
            // @NonNull return allows.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
