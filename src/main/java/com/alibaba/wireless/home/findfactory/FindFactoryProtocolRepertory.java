/*
 * Layout protocol source for the find-factory page that logs the forceFresh flag before handing
 * requests to the parent, and supplies a layout read from a bundled asset through
 * getDataFromAsset. The asset JSON is parsed into a LayoutProtocolResponse whose data is returned.
 */
package com.alibaba.wireless.home.findfactory;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class FindFactoryProtocolRepertory extends LayoutProtocolRepertory {
    private static final String FIND_FACTORY_DATA_ASSETS_KEY = "home/layout_find_factory_data_asset.json";
    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        Log.d("V9HomeLayoutProtocal", "submitRequest force = " + forceFresh);
        super.submitRequest(listener);
    }

    @Override
    protected void setPrefetchPageCacheKey(NetRequest request, LayoutProtocolResponse response) {
        // Adds nothing to the parent's behavior.
        super.setPrefetchPageCacheKey(request, response);
    }

    @Override
    protected LayoutProtocolDO getDataFromAsset() {
        AssetManager assetManager = AppUtil.getApplication().getAssets();
        try {
            // A failure to open or read the asset is caught and makes the method return null.
            InputStream inputStream = assetManager.open(FIND_FACTORY_DATA_ASSETS_KEY);
            String jsonResp = IOUtils.readFromInputStream(inputStream);
            final LayoutProtocolResponse response = JSON.parseObject(jsonResp, LayoutProtocolResponse.class);
            // Only IOException is caught, so a fastjson parse failure propagates to the caller.
            return response.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
