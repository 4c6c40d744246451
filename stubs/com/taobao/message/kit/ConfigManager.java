// Stand-in for the message SDK's provider hub (com.taobao.message.kit.ConfigManager): the host
// hands its providers in here. No config provider is set in this app, so components use their
// defaults; pinyin goes through pinyin4j.
package com.taobao.message.kit;

import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.ExpressionSummaryProvider;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.PinYinAdapter;
import com.taobao.message.kit.util.Pinyin;

public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    private ConfigurableInfoProvider mConfigurableInfoProvider;

    private final PinYinAdapter mPinYinAdapter = new PinYinAdapter() {
        @Override
        public String getSimplePinyin(String text) {
            return Pinyin.getSimplePinyin(text);
        }

        @Override
        public String getFullPinyin(String text) {
            return Pinyin.getFullPinyin(text);
        }
    };

    public static ConfigManager getInstance() {
        return sInstance;
    }

    /** no runtime exception handler is handed in here */
    public com.taobao.message.kit.provider.IRTExceptionHandler getRTExceptionHandler() {
        return null;
    }

    private com.taobao.message.kit.provider.MonitorProvider mMonitorAdapter;

    /** The monitor the SDK's init hands in (MsgSdkAPI.initSDK); null before. */
    public com.taobao.message.kit.provider.MonitorProvider getMonitorAdapter() {
        return mMonitorAdapter;
    }

    public void setMonitorAdapter(com.taobao.message.kit.provider.MonitorProvider monitorAdapter) {
        mMonitorAdapter = monitorAdapter;
    }

    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return mConfigurableInfoProvider;
    }

    /**
     * This app chats on the "im_bc" channel only: every biz type maps to a person-to-person
     * conversation there.
     */
    private final ICvsBizTypeMapperProvider mCvsBizTypeMapperProvider = new ICvsBizTypeMapperProvider() {
        @Override
        public Types getTypesFromBizTypeAllowDegrade(String bizType) {
            return new Types("U", "im_bc");
        }
    };

    /** No tracking hook is handed in: screens use their own empty one. */
    public com.taobao.message.kit.provider.UserTrackProvider getUserTrackProvider() {
        return null;
    }

    public ICvsBizTypeMapperProvider getCvsBizTypeMapperProvider() {
        return mCvsBizTypeMapperProvider;
    }

    /** No expression summary provider is handed in: summaries keep the expression codes. */
    public ExpressionSummaryProvider getExpressionSummaryProvider() {
        return null;
    }

    /** No page tracking provider is handed in. */
    public PageTrackProvider getPageTrackProvider() {
        return null;
    }

    /** The SDK's config reader: business switches come from the message config center. */
    public interface ConfigCenter {
        String getBusinessConfig(String key, String defaultValue);
    }

    private final ConfigCenter mConfigCenter = ConfigCenterManager::getBusinessConfig;

    public ConfigCenter getConfigCenter() {
        return mConfigCenter;
    }

    public PinYinAdapter getPinYinAdapter() {
        return mPinYinAdapter;
    }

    /** The host's environment: the IM app key is the one set for the app's "im_bc" channel. */
    public interface EnvParamsProvider {
        String getYwAppKey();
    }

    private final EnvParamsProvider mEnvParamsProvider = () -> com.taobao.message.kit.util.Env.getAppKey("im_bc");

    public EnvParamsProvider getEnvParamsProvider() {
        return mEnvParamsProvider;
    }
}
