/*
 * Manages the image-quality strategy for ImageService. init subscribes to the QualityStrategy
 * Spacex group. Each non-null update is stored through ImageDBMgr, parsed into ImageConfig and
 * handed to ImageService, with an alarm committed when the parsed config lacks a host2Host
 * mapping. setStrategyMode turns the user's quality choice in MyAliTools into a mode number. Auto
 * looks up the current network type in the config's map, while high, low and medium map to fixed
 * modes.
 */
package com.alibaba.mro.init;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.image.quality.ImageDBMgr;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConnectHelper;
import com.alibaba.wireless.v5.myali.MyAliTools;

public class ImageIniter {

    public static final String IMAGE_STRATEGY_SPACEX_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.QualityStrategy";

    public static void init() {

        SpacexServiceSupport.instance().registBizGroupListener(
                IMAGE_STRATEGY_SPACEX_BIZ_GROUP, null,
                new SpacexBizGroupListener() {

                    @Override
                    public void onDataChange(JSON json) {
                        // A null payload is ignored and the current config stays in place.
                        if (json != null) {
                            try {
                                String jsonString = json.toJSONString();
                                // The raw string is stored before parsing, so a payload that later
                                // fails to parse has still been saved.
                                ImageDBMgr.saveStrategyData(jsonString);
                                ImageConfig imageConfig = JSON.parseObject(jsonString, ImageConfig.class);
                                ImageService imageService = ServiceManager.get(ImageService.class);
                                // The alarm only records the bad data: execution continues to the
                                // next statement, which hands the config to the service either
                                // way.
                                if (imageConfig != null && imageConfig.getHost2Host() != null) {

                                } else {
                                    /**add monitor**/
                                    AppMonitor.Alarm.commitFail("ImageIniter", "getConfigChange", "ImageConfig data is error", jsonString);
                                }
                                imageService.setStragegyConfig(imageConfig);

                            } catch (Throwable e) {
                                // Any Throwable from saving, parsing or applying is printed to
                                // stderr with the group tag and logged, so the exception does not
                                // leave the listener.
                                e.printStackTrace(System.err.append("Spacex.QualityStrategy"));
                                Log.e("Spacex.QualityStrategy", e.toString());

                            }
                        }
                    }

                });
    }

    public static void setStrategyMode() {
        ImageService imageService = ServiceManager.get(ImageService.class);
        if (imageService == null) {
            return;
        }
        ImageConfig imageConfig = imageService.getStrategyConfig();
        // The checks run in a fixed order: auto, high, low, then medium. If none is set, the mode
        // is left unchanged.
        if (MyAliTools.isAuto()) {
            int netType = ConnectHelper.getConnectType(AppUtil.getApplication());
            // Network types -1 and 0 leave the current mode untouched, as does a missing config or
            // a missing map.
            if (netType == -1 || netType == 0) {
                return;
            }
            if (imageConfig == null || imageConfig.getNetType2StrategyMode() == null) {
                return;
            }
            // Example: a network type of 1 with a map of {1:3} yields mode 3. A type with no entry
            // falls back to 4, the same value used for the medium setting.
            Integer strategyMode = imageConfig.getNetType2StrategyMode().get(netType);
            if (strategyMode == null) {
                strategyMode = 4;//如果在服务端没有配,设置中间器
            }
            imageService.setStrategyMode(strategyMode);
            return;
        }
        if (MyAliTools.isHigh()) {
            imageService.setStrategyMode(3);
            return;
        }
        if (MyAliTools.isLow()) {
            imageService.setStrategyMode(2);
            return;
        }
        if (MyAliTools.isMedium()) {
            imageService.setStrategyMode(4);
            return;
        }
    }
}
