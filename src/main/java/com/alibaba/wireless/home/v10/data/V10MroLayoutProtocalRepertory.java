/*
 * Layout-protocol repertory for the MRO tab. It keeps the base request flow, adding a debug log of
 * the force-refresh flag, and supplies its fallback data from a fixed bundled asset.
 * getDataFromAsset reads that JSON, parses it as a LayoutProtocolResponse and returns its data
 * part.
 */
package com.alibaba.wireless.home.v10.data;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.IOException;
import java.util.Map;

public class V10MroLayoutProtocalRepertory extends LayoutProtocolRepertory {

    /**
     * The same path as the MRO layout asset in V10HomeRepository's scene list; the two need to
     * stay in step if the file moves.
     */
    private static final String MRO_DATA_ASSETS_KEY = "home/layout_mro_data_asset.json";

    public V10MroLayoutProtocalRepertory() {
    }

    public V10MroLayoutProtocalRepertory(String pageCacheKey) {
        super(pageCacheKey);
    }

    public V10MroLayoutProtocalRepertory(String pageCacheKey, Map<String, String> params) {
        super(pageCacheKey, params);
    }


    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        // forceFresh is inherited state, logged before the base call, so the log shows the value
        // the request starts with.
        Log.d("V9HomeLayoutProtocal","submitRequest force = " + forceFresh);
        super.submitRequest(listener);
    }

    @Override
    protected LayoutProtocolDO getDataFromAsset() {
        AssetManager assets = AppUtil.getApplication().getAssets();
        try {
            String json = IOUtils.readFromInputStream(assets.open(MRO_DATA_ASSETS_KEY));
            LayoutProtocolResponse response = (LayoutProtocolResponse) JSON.parseObject(json, LayoutProtocolResponse.class);
            LayoutProtocolDO dataSource = response.getData();

            return dataSource;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
