/*
 * Builds the liveness-check parameter set from an Android Bundle by layering two passes on top of
 * the base helper. The constructor runs initDefaults, which fills stepAdjust, faceImgCheckEnable
 * and faceRecognizeRetry from the action count already held in the params object. It then calls
 * initBiometricsConfig, which copies each field of the nested BiometricsConfig into a named
 * parameter. Because the config pass runs last, its values override the defaults.
 */
package com.alibaba.security.biometrics.service.model.params;

import android.os.Bundle;

import com.alibaba.security.biometrics.service.util.params.ParamsHelper;
import com.alibaba.security.common.log.RPLogging;
import com.alibaba.security.common.utils.StringUtils;

/**
 * 活体检测参数解析工具类
 *
 */

public class ABParamsHelper extends ParamsHelper<ALBiometricsParams> implements ALBiometricsKeys{

    /**
     * Tag used by every RPLogging call when a config value fails to convert.
     */
    public static final String TAG = "ABParamsHelper";

    /**
     * Defaults are applied right after the base constructor, so each instance has them before any
     * caller reads its params.
     */
    public ABParamsHelper(Bundle bundle) {
        super(bundle);
        //初始化配置参数的默认值
        initDefaults(bundle);
    }

    private void initBiometricsConfig(Bundle bundle) {
        // The bundle string is only checked for presence; the values themselves are read from
        // params.biometricsConfig.
        if(bundle == null || bundle.getString("biometricsConfig") == null){
            return;
        }
        ALBiometricsParams params = getParams();
        if(params == null){
            return;
        }
        BiometricsConfig config = params.biometricsConfig;
        if(config == null){
            return;
        }

        // Int fields use -1 to mean "not set" and are then skipped. For boolean keys only 1 gives
        // true, so adjustStep 0 or 2 both set stepAdjust to false.
        if(config.adjustStep > -1){
            setParam("stepAdjust", config.adjustStep == 1);
        }
        if(config.actionCount > -1){
            setParam("actionCount", config.actionCount);
        }
        if(config.actions != null){
            try{
                // The pipe is escaped because split takes a regex. For example, "1|3|5" becomes
                // {1, 3, 5}.
                String[] actionStrArray = config.actions.split("\\|");
                int[] actions = new int[actionStrArray.length];
                for(int i=0; i<actionStrArray.length; i++){
                    actions[i] = Integer.parseInt(actionStrArray[i]);
                }
                setParam("strategy", actions);
            }catch (Throwable t){
                RPLogging.e(TAG, t);
            }
        }
        if(config.lessImageMode > -1){
            setParam("lessImageMode", config.lessImageMode == 1);
        }
        if(config.bigImageSize > -1){
            setParam("bigImageSize", config.bigImageSize);
        }
        if(config.detectWrongAction > -1){
            setParam("detectWrongAction", config.detectWrongAction == 1);
        }
        if(config.detectOcclusion > -1){
            setParam("detectOcclusion", config.detectOcclusion == 1);
        }
        if(config.imageCount> -1){
            setParam("imageCount", config.imageCount);
        }
        if(config.imageIntervals> -1){
            setParam("imageIntervals", config.imageIntervals);
        }
        if(config.enableRecap > -1){
            setParam("recapEnable", config.enableRecap == 1);
        }
        if(config.recapMode > -1){
            setParam("recapMode", config.recapMode);
        }
        if(config.recapThreshold > -1){
            setParam("recapThreshold", config.recapThreshold);
        }

        // recognizeTargetData takes precedence; recognizeTemplateFeature is used only when the
        // first is null.
        String faceRecognizeTargetFaceFeature = null;
        if(config.recognizeTargetData != null){
            faceRecognizeTargetFaceFeature = config.recognizeTargetData;
        }else if(config.recognizeTemplateFeature != null){
            faceRecognizeTargetFaceFeature = config.recognizeTemplateFeature;
        }
        if(faceRecognizeTargetFaceFeature != null){
            try{
                // A hex string that cannot be decoded is logged, and faceRecognizeTargetData is
                // left unchanged.
                setParam("faceRecognizeTargetData", StringUtils.hexStringToBytes(faceRecognizeTargetFaceFeature));
            }catch (Throwable t){
                RPLogging.e(TAG, t);
            }
        }

        if(config.displayWaitingView > -1){
            setParam("needDisplayWaitingView", config.displayWaitingView == 1);
        }

        if(config.reflectILThreshold > -1){
            setParam("reflectILThreshold", config.reflectILThreshold);
        }
        if(config.reflectDistanceThreshold > -1){
            setParam("reflectDistanceThreshold", config.reflectDistanceThreshold);
        }
        if(config.reflectPrevFailThreshold > -1){
            setParam("reflectPrevFailThreshold", config.reflectPrevFailThreshold);
        }

        if(config.actionWhileCheckFail > -1){
            setParam("actionWhileCheckFail", config.actionWhileCheckFail);
        }
        if(config.strategyWhileCheckFail != null){
            try{
                // Uses the same pipe-separated integer format and all-or-nothing parsing as the
                // actions list above.
                String[] actionStrArray = config.strategyWhileCheckFail.split("\\|");
                int[] actions = new int[actionStrArray.length];
                for(int i=0; i<actionStrArray.length; i++){
                    actions[i] = Integer.parseInt(actionStrArray[i]);
                }
                setParam("strategyWhileCheckFail", actions);
            }catch (Throwable t){
                RPLogging.e(TAG, t);
            }
        }

        if(config.bgDetectTimeIntervals > -1){
            setParam("bgDetectTimeIntervals", config.bgDetectTimeIntervals);
        }

        if(config.bgDetectColorThreshold > -1){
            setParam("bgDetectColorThreshold", config.bgDetectColorThreshold);
        }

        if(config.needSuccessVideo > -1){
            setParam("needSuccessVideo", config.needSuccessVideo == 1);
        }
        if(config.needFailVideo > -1){
            setParam("needFailVideo", config.needFailVideo == 1);
        }

        if(config.licenseData != null){
            try {
                // License bytes are decoded the same way as the face data, and a failure skips
                // only this key.
                setParam("licenseData", StringUtils.hexStringToBytes(config.licenseData));
            }catch (Throwable t){
                RPLogging.e(TAG, t);
            }
        }
        if(config.licenseTimeData != null){
            try {
                setParam("licenseTimeData", StringUtils.hexStringToBytes(config.licenseTimeData));
            }catch (Throwable t){
                RPLogging.e(TAG, t);
            }
        }
    }

    /**
     * 配置参数默认值
     *
     * @param bundle
     */
    private void initDefaults(Bundle bundle) {

        if (bundle == null) {
            return;
        }
        ALBiometricsParams params = getParams();

        // An actionCount of 1 defaults stepAdjust to false unless the bundle already sets it. An
        // actionCount of 0 forces it to true even if the bundle sets it, and other counts leave it
        // alone.
        if (params.actionCount == 1) {
            if (!bundle.containsKey("stepAdjust")) {
                setParam("stepAdjust", false);
            }
        } else if (params.actionCount == 0) {
            setParam("stepAdjust", true);
        }

        /** * 初始化服务端检测默认是否开启 */
        if (!bundle.containsKey("faceImgCheckEnable")) {
            // Any count of one or more turns the face image check on. A count of 0, the
            // capture-only mode, turns it off.
            if (params.actionCount >= 1) {
                setParam("faceImgCheckEnable", true);
            } else {
                //只截图的模式下,如果不设置参数,那么默认关闭人脸检测
                setParam("faceImgCheckEnable", false);
            }
        }

        if(!bundle.containsKey("faceRecognizeRetry")) {
            // Same rule as the image check: retry is on for one or more actions and off when the
            // count is 0.
            if (params.actionCount >= 1) {
                setParam("faceRecognizeRetry", true);
            }else{
                //只截图的模式下,如果不设置参数,那么默认关闭人脸识别重试
                setParam("faceRecognizeRetry", false);
            }
        }

        // This runs last so config values win. The defaults above read actionCount before
        // config.actionCount is applied.
        initBiometricsConfig(bundle);
    }

}
