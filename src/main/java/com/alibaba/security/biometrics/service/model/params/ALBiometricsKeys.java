/*
 * Holds only constants: string keys that name input parameters and result entries of the
 * biometrics service, plus int codes for a few of those entries. Fields of an interface are
 * implicitly public static final, and these String and int values are compile-time constants, so
 * every caller gets the literal copied in when it compiles; changing a value here means
 * recompiling each user or the two sides stop matching. Several constants share one string value,
 * so they name the same entry.
 */
package com.alibaba.security.biometrics.service.model.params;

/**
 * BiometricsService的入参和返回值相关的key值定义
 * ~!@~!@程序猿别乱改动此处key值定义~!@~!@
 */
public interface ALBiometricsKeys {

    /**
     * 业务内部配置文件
     */
    String KEY_BIZ_CONF = "KEY_BIZ_CONF";
    String KEY_BIG_IMAGE_SIZE = "bigImageSize";

    /**
     * Key values mix styles: some are camelCase, others carry a K_ or KEY_ prefix. The stored
     * string can't be worked out from the constant's name, so look up the value before matching it
     * by hand.
     */
    String KEY_ROTATION_ANGLE_CFG = "K_ROTATION_ANGLE_CFG";
    String KEY_BACK_CAMERA_CFG = "K_BACK_CAMERA_CFG";
    String KEY_BIOMETRICS_CONFIG = "biometricsConfig";
    /**
     * 阈值配置
     */
    // 其他参数配置透传
    String KEY_FACE_PARAMS = "KEY_FACE_PARAMS";
    // 透传给活体业务的数据
    String KEY_LESS_IMAGE_MODE = "lessImageMode";
    String KEY_ACTIVE_ACTION_THRESHOLD = "activeActionThreshold";
    String KEY_DETECT_WRONG_ACTION = "detectWrongAction";
    String KEY_INACTIVE_ACTION_THRESHOLD = "inactiveActionThreshold";
    String KEY_ACTION_COUNT = "actionCount";
    String KEY_RETRY_THRESHOLD = "retryThreshold";
    String KEY_FACE_IMG_CHECK_ENABLE = "faceImgCheckEnable";
    /**
     * Has the same value "recapThreshold" as KEY_RECAP_THRESHOLD further down, so both constants
     * read and write one entry.
     */
    String KEY_RECAP_THREHOLD = "recapThreshold";
    String KEY_SHOW_OHTER_BUTTON = "showOtherButton";
    String KEY_IMG_COUNT = "imageCount";
    String KEY_MIN_QUALITY = "minQuality";
    String KEY_IMAGE_STRATEGY = "imageStrategy";
    String KEY_MINE_THRESHOLD = "mineThreshold";
    String KEY_YAW_THRESHOLD = "yawThreshold";
    String KEY_PITCH_THRESHOLD = "pitchThreshold";
    String KEY_NOFACE_THRESHOLD = "noFaceThreshold";
    String KEY_STRATEGY = "strategy";
    String KEY_LOG_IMAGES = "logImages";
    /**
     * 背景检测阈值配置
     */
    String KEY_BG_DETECT_TIME_INTERVALS = "bgDetectTimeIntervals";
    String KEY_BG_DETECT_COLOR_THRESHOLD = "bgDetectColorThreshold";
    /**
     * 视频回放配置
     */
    String KEY_NEED_VIDEO_ON_SUCCESS = "needSuccessVideo";
    String KEY_NEED_VIDEO_ON_FAILURE = "needFailVideo";
    /**
     * The SAVE keys repeat the values of the two NEED keys above. Setting
     * KEY_SAVE_VIDEO_ON_SUCCESS overwrites what KEY_NEED_VIDEO_ON_SUCCESS set, and the other way
     * round, so there is one flag per outcome.
     */
    String KEY_SAVE_VIDEO_ON_SUCCESS = "needSuccessVideo";
    String KEY_SAVE_VIDEO_ON_FAILURE = "needFailVideo";

    String KEY_SCENE_ID = "sceneId";
    String KEY_SEC_TOKEN = "secToken";
    String KEY_LICENSE_DATA = "licenseData";
    String KEY_LICENSE_TIME_DATA = "licenseTimeData";

    String KEY_START_NO_AFFINITY_ACTIVITY = "startNoAffinityAct";

    /**
     * "KEY_BIO_CONFIG", "biometricsConfig" and "KEY_BIZ_CONF" are three different strings, so they
     * name three separate entries despite their similar names.
     */
    String KEY_BIO_CONFIG = "KEY_BIO_CONFIG";

    /**
     * 以下为传给人脸SDK的参数
     */
    // 图片压缩质量设置
    String KEY_COMPRESS_QUALITY = "compressQuality";
    String KEY_IMG_INTERVALS = "imageIntervals";
    String KEY_MOTION_BLUR = "motionBlur";
    String KEY_RECAP_ENABLE = "recapEnable";
    String KEY_GUASSIAN_BLUR = "gaussianBlur";

    /**
     * SDK版本类型配置
     */
    String KEY_SDK_TYPE = "sdkType";
    /**
     * KEY_SDK_TYPE 取值范围
     */
    int SDK_TYPE_MEGVII = 0;
    /**
     * The codes for KEY_SDK_TYPE run from 0 to 2, and no constant here marks an unset or unknown
     * type.
     */
    int SDK_TYPE_HISIGN = 1;
    int SDK_TYPE_ALI = 2;

    /**
     * 生物检测传回SDK的Key值和Value值
     * 生物检测开始
     */
    String KEY_BIO_STEPS = "KEY_BIZ_STEPS";
    /**
     * The value is "KEY_BIZ_STEPS", not the constant's own name spelt out, so code that uses the
     * literal must use that string.
     */
    String KEY_STEP_NAV = "stepNav";
    /**
     * 调整为提示人脸完整度
     * 配置提示人脸完整
     */
    String KEY_STEP_ADJUST = "stepAdjust";
    /**
     * 失败自动重新开始, 可以配置:
     * true:
     * false
     */
    String KEY_ACTION_WHILE_CHECK_FAIL = "actionWhileCheckFail";
    /**
     * Has the same value as KEY_ACTION_WHILE_CHECK_FAIL, so either name reaches the same entry.
     */
    String KEY_ACTION_WHILE_CHECKFAIL = "actionWhileCheckFail";
    /**
     * 到达最大重试次数失败后自动重新开始, 可以配置:
     * true:
     * false
     */
    String KEY_REACH_BUSINESS_RETRY_LIMITED = "reachBusinessRetryLimited";
    /**
     * 前摄像头失败策略, 可以配置:
     * SUGGEST_IGNORE// 前摄像头异常,忽略,继续生物检测流程
     * SUGGEST_CHANGE// 前摄像头异常,切换至后摄像头,继续生物检测流程
     * SUGGEST_FAILURE// 前摄像头异常,流程失败
     */
    String KEY_STRATEGY_WHILE_CHECK_FAIL = "strategyWhileCheckFail";
    /**
     * Has the same value as KEY_STRATEGY_WHILE_CHECK_FAIL, so both names reach one entry.
     */
    String KEY_STRATEGY_WHILE_CHECKFAIL = "strategyWhileCheckFail";
    String KEY_DETECT_OCCLUSION = "detectOcclusion";
    String KEY_ACTION_FINISH_BIOMETRICS = "finishBiometricsDetect";
    String KEY_ACTION_RESTART_BIOMETRICS = "restartBiometricsDetect";
    String KEY_UID = "uid";
    String KEY_DEVICE_ID = "deviceId";
    String KEY_APP_ID = "appId";
    String KEY_USERNAME = "userName";
    String KEY_SAVE_IMAGES_FILE = "saveImagesFile";
    String KEY_CAMERAVIEW_SCALE = "cameraViewScale";
    String KEY_SENSORDATA_INTERVALS = "sensorDataIntervals";
    // 活体超时时长
    String KEY_TIMEOUT = "timeout";
    // 相机预览宽高
    String KEY_PREVIEW_WIDTH = "K_PREVIEW_WIDTH";
    String KEY_PREVIEW_HEIGHT = "K_PREVIEW_HEIGHT";

    String KEY_VALID_REGION_TOP = "validRegionTop";
    String KEY_VALID_REGION_LEFT = "validRegionLeft";
    String KEY_VALID_REGION_RIGHT = "validRegionRight";
    String KEY_VALID_REGION_BOTTOM = "validRegionBottom";
    // 无SESSION模式
    String KEY_SESSION_LESS = "sessionless";
    // 人脸识别
    String KEY_FACE_RECOGNIZE_TARGET_DATA = "faceRecognizeTargetData";// 注册图片数据
    /**
     * The stored string is "KEY_FACEMODEL_PATH", which differs from this constant's name.
     */
    String KEY_FACE_RECOGNIZE_MODEL_PATHS = "KEY_FACEMODEL_PATH"; //人脸模型路径
    String KEY_FACE_RECOGNIZE_SCORE_THRESHOLD = "faceRecognizeScoreThreshold";// 比对阈值
    // 人脸识别重试次数
    String KEY_FACE_RECOGNIZE_RETRY = "faceRecognizeRetry";

    /**
     * 动作数据
     */
    String KEY_ANGLE = "K_ANGLE";
    /**
     * From here the values use the K_ prefix, and the comments around them mark them as action and
     * result data rather than input settings.
     */
    String KEY_ERROR_CODE = "K_ERROR_CODE";
    String KEY_ERROR_INNER_CODE = "K_ERROR_INNER_CODE";
    String KEY_ERROR_MESSAGE = "K_ERROR_MESSAGE";
    String KEY_PROMPT_ACTION_POSITION = "K_PROMPT_POSITION";
    String KEY_PROMPT_ACTION_RANGE = "K_PROMPT_RANGE";

    String KEY_FACE_RECOGNIZE_TEMLATE_DATA = "K_FACE_RECOGNIZE_TEMLATE_DATA";

    /**
     * 人脸识别结果数据
     */
    String KEY_FACE_RECOGNIZE_RESULT_SCORE = "K_FACE_R_RESULT_SCORE";
    String KEY_FACE_RECOGNIZE_RESULT = "K_FACE_R_RESULT";

    /**
     * 结果码和结果
     */
    String KEY_RESULT_CODE = "K_RESULT_CODE";
    String KEY_RESULT_MESSAGE = "K_RESULT_MESSAGE";
    String KEY_RESULT_DATA = "K_RESULT_DATA";
    String KEY_RESULT_LOG_DATA = "K_RESULT_LOG_DATA";
    String KEY_RESULT_RETRYTIMES = "K_RESULT_RETRYTIMES";
    String KEY_RESULT = "K_RESULT";

    String KEY_REFLECT_PREV_FAIL_THRESHOLD = "reflectPrevFailThreshold";
    String KEY_REFLECT_IL_THRESHOLD = "reflectILThreshold";
    String KEY_REFLECT_DISTANCE_THRESHOLD = "reflectDistanceThreshold";
    String KEY_RECAP_MODE = "recapMode";
    String KEY_RECAP_MNN_ENABLE = "recapMNNEnable";
    String KEY_RECAP_THRESHOLD = "recapThreshold";

    /**
     * The REFLECT_MODE and RECAP_MODE pairs both use 0 for local and 1 for online. An int on its
     * own does not show which of the two families it came from.
     */
    int REFLECT_MODE_LOCAL = 0;
    int REFLECT_MODE_ONLINE = 1;

    int RECAP_MODE_LOCAL = 0;
    int RECAP_MODE_ONLINE = 1;

    /**
     * SDK图片类型
     */
    int IMAGE_STRATEGY_ALL = 0;
    /**
     * The three image strategy codes are 0 for all, 1 for mirror and 2 for action; a stored value
     * outside 0 to 2 has no constant here.
     */
    int IMAGE_STRATEGY_MIRROR = 1; // mirror
    int IMAGE_STRATEGY_ATCTION = 2;// action

    //相机是否打开
    String KEY_CAMERA_PREVIEW_SWITCH = "KEY_CAMERA_PREVIEW_SWITCH";
    //播放声音
    String KEY_SOUND_ON = "soundOn";
    //美颜开关
    String KEY_BEAUTY_SWITCH = "KEY_BEAUTY_SWITCH";
    // 静默活体开关
    String KEY_DAZZLE_COLLECT_SWITCH = "KEY_DAZZLE_COLLECT_SWITCH";
    String KEY_SHOW_START_ANIMATION = "showStartAnimation";
    String KEY_NEED_DISPLAY_WAITING_VIEW = "needDisplayWaitingView";
    String KEY_NEED_ORIGINAL_IMAGE = "needOriginalImage";

    String KEY_BIO_PARAMS_BUNDLE = "KEY_BIO_PARAMS_BUNDLE";
    String KEY_SOUND_SWITCH_DEFAULT = "KEY_SOUND_SWITCH_DEFAULT";
    String KEY_THEME_ORANGE = "ic_orange";
    String KEY_THEME_BLUE = "ic_blue";
    String KEY_SHOW_CHECK_DIALOG = "SHOW_CHECK_DIALOG";
    String KEY_SHOW_SOUND_SWITCH = "K_SHOW_SOUND_SWITCH";

    String KEY_ACTIVITY_BRIGNTHNESS_REVERSE = "KEY_ACTIVITY_BRIGNTHNESS_REVERSE";

    String KEY_ACTIVITY_ORIENTATION = "KEY_ACTIVITY_ORIENTATION";

    String KEY_FACE_ONLY = "faceOnly";

    String KEY_ENABLE_RECAP = "enableRecap";

    String KEY_CAMERA2_OPEN = "KEY_CAMERA2_OPEN";

    String KEY_ERROR_DETECT_K = "KEY_ERROR_DETECT_K";
    String KEY_SUPPORT_X86 = "supportX86";
}
