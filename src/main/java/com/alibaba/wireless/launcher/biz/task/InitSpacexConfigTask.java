/*
 * Reads several SpaceX configuration entries at launch and applies two of them. A hygea flag sets
 * MtopUtil.ENABLE_UUID, and an image flag switches big-picture reporting on the image service. The
 * remaining helpers call getData for the Weex, WindVane, OD and Yasuo entries and discard the
 * results. Each read has its own try block, so one failing lookup does not stop the later ones.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.net.support.MtopUtil;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitSpacexConfigTask extends TaggedTask {

    private static final String URL_SPACEX_UUID_BIZ_GROUP = "wireless_hygea_group";
    private static final String URL_SPACEX_UUID_DATA_KEY = "AndroidHygeaModuleConfiguration";


    private static final String URL_SPACEX_PHENIX_IMAGESERVICE = "phenixImageService";
    public InitSpacexConfigTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        try {
            SpacexService spacexService = SpacexServiceSupport.instance();
            // ENABLE_UUID is assigned only when the group entry exists and its hygea2Settings
            // object contains openUUID; otherwise it keeps its current value.
            JSONObject jsonObject1 = (JSONObject) spacexService.getData(URL_SPACEX_UUID_BIZ_GROUP, URL_SPACEX_UUID_DATA_KEY);
            if (jsonObject1 != null) {
                if (jsonObject1.containsKey("hygea2Settings")) {
                    JSONObject hygea2Settings = jsonObject1.getJSONObject("hygea2Settings");
                    if (hygea2Settings != null && hygea2Settings.containsKey("openUUID"))
                        MtopUtil.ENABLE_UUID = hygea2Settings.getBoolean("openUUID");
                }
            }
            JSONObject imageService = (JSONObject) spacexService.getData(URL_SPACEX_PHENIX_IMAGESERVICE, URL_SPACEX_PHENIX_IMAGESERVICE);
            if (imageService != null) {
                if (imageService.containsKey("openBigPicReport")) {
                    // The flag is read as a string and parsed, so only a case-insensitive "true"
                    // turns reporting on.
                    boolean openBigPicReport = Boolean.parseBoolean(imageService.getString("openBigPicReport"));
                    // The cast requires the Fresco-backed implementation. Any other type throws
                    // ClassCastException, which the surrounding catch absorbs along with the rest
                    // of this block.
                    ImageService imageService2 = ServiceManager.get(ImageService.class);
                    ((ImageServiceSupportByFresco)imageService2).setBigPicReport(openBigPicReport);
                }
            }
        } catch (Exception e) {}
        // These calls sit outside the try above, so they run even when reading the flags throws.
        cacheWeexConfig();
        cacheWindvaneConfig();
        cacheODConfig();
        cacheYasuoConfig();
    }

    /**
     * Calls getData and drops the value. Exceptions here are swallowed without printing, unlike in
     * the other three helpers.
     */
    private void cacheWeexConfig() {
        try{
            SpacexService spacexService = SpacexServiceSupport.instance();
            spacexService.getData("com.alibaba.mobile.roc", "weex_config");
        }catch (Exception e){

        }
    }

    private void cacheWindvaneConfig() {
        try{
            SpacexService spacexService = SpacexServiceSupport.instance();
            spacexService.getData("wv_wrapper", "android_config_single_container");
            spacexService.getData("com.alibaba.wireless.quality", "windvane_current_load");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheODConfig() {
        try{
            SpacexService spacexService = SpacexServiceSupport.instance();
            spacexService.getData("com.alibaba.wireless.quality", "od_config");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheYasuoConfig() {
        try{
            SpacexService spacexService = SpacexServiceSupport.instance();
            spacexService.getData("com.alibaba.wireless.quality", "yasuo_bootstrap");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
