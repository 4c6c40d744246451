/*
 * Layout-protocol repertory bound to one HomeSceneBean, so each home scene can fall back to its
 * own bundled layout asset. Requests go through the base flow with a debug log of the force flag.
 * getDataFromAsset opens the scene's layout asset, parses it as a LayoutProtocolResponse and
 * returns the data part.
 */
package com.alibaba.wireless.home.v10.data;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.home.v10.model.HomeSceneBean;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.IOException;
import java.util.Map;

public class V10SourceLayoutProtocalRepertory extends LayoutProtocolRepertory {

    /**
     * Supplies the layout asset name that getDataFromAsset reads. When it is null,
     * getDataFromAsset returns null.
     */
    private HomeSceneBean homeSceneBean;


    /**
     * Runs the base no-argument constructor, so no page cache key or params are set here.
     */
    public V10SourceLayoutProtocalRepertory(HomeSceneBean homeSceneBean) {
        this.homeSceneBean = homeSceneBean;

    }

    public V10SourceLayoutProtocalRepertory(String pageCacheKey, HomeSceneBean homeSceneBean) {
        super(pageCacheKey);
        this.homeSceneBean = homeSceneBean;
    }

    public V10SourceLayoutProtocalRepertory(String pageCacheKey, Map<String, String> params, HomeSceneBean homeSceneBean) {
        super(pageCacheKey, params);
        this.homeSceneBean = homeSceneBean;
    }


    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        // forceFresh is inherited from the base repertory and logged before the request is
        // submitted.
        Log.d("V9HomeLayoutProtocal","submitRequest force = " + forceFresh);
        super.submitRequest(listener);
        forceFresh = forceFresh;
    }

    @Override
    protected LayoutProtocolDO getDataFromAsset() {
        AssetManager assets = AppUtil.getApplication().getAssets();
        try {
            if (homeSceneBean == null)return null;
            String layoutAssetName = homeSceneBean.getLayoutAssetName();

            // Uses the scene's layout asset, not the full-response asset that V10HomeRepository
            // reads for the same scene.
            String json = IOUtils.readFromInputStream(assets.open(layoutAssetName));
            LayoutProtocolResponse response = (LayoutProtocolResponse) JSON.parseObject(json, LayoutProtocolResponse.class);
            LayoutProtocolDO dataSource = response.getData();

            return dataSource;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
