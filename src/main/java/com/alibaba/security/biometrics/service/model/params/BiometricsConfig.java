// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// the server's settings for a check; -1 or null means unset.
package com.alibaba.security.biometrics.service.model.params;

public class BiometricsConfig {
    public int adjustStep = -1;
    public int actionCount = -1;
    public String actions;
    public int lessImageMode = -1;
    public int bigImageSize = -1;
    public int detectWrongAction = -1;
    public int detectOcclusion = -1;
    public int imageCount = -1;
    public int imageIntervals = -1;
    public int enableRecap = -1;
    public int recapMode = -1;
    public float recapThreshold = -1;
    public String recognizeTargetData;
    public String recognizeTemplateFeature;
    public int displayWaitingView = -1;
    public float reflectILThreshold = -1;
    public float reflectDistanceThreshold = -1;
    public int reflectPrevFailThreshold = -1;
    public int actionWhileCheckFail = -1;
    public String strategyWhileCheckFail;
    public int bgDetectTimeIntervals = -1;
    public float bgDetectColorThreshold = -1;
    public int needSuccessVideo = -1;
    public int needFailVideo = -1;
    public String licenseData;
    public String licenseTimeData;
}
