/*
 * Builds the core ServiceConfig and starts ServiceManager with it. It also warms up login storage
 * on pool threads. execute queues the warm-up, builds the config synchronously, publishes it to
 * FeedbackInitTask and then calls ServiceManager.init. InitLoginInfo supplies session values from
 * LoginStorage to the network service. LoginImpl turns member login events into network login
 * callbacks.
 */
package com.alibaba.mro.init.home;

import com.alibaba.mro.GlobalConfig;
import com.alibaba.mro.R;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.mro.init.normal.FeedbackInitTask;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.quality.ImageUrlParserFactory;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.ILoginCallback;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.sharelibrary.video.VideoUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.VersionUtil;
import com.alibaba.wireless.voiceofusers.support.netservice.FDNetListener;
import com.taobao.login4android.constants.LoginStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主要是注册服务
 *
 */
public class AlisdkInitTask extends BaseInitTask {
    /**
     * This single instance is shared by the warm-up tasks and stored in the config under the
     * NetService key.
     */
    private NetSingleServiceConfig mNetSingleServiceConfig = new InitLoginInfo();

    @Override
    public void execute(String proceName) {
        // Warm-up only: the return values are ignored. The nested sid read is queued only after
        // getUserId returns.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                long t = System.currentTimeMillis();
                LoginStorage.getInstance();
                mNetSingleServiceConfig.getUserId();
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        long t = System.currentTimeMillis();
                        mNetSingleServiceConfig.getSid();
                    }
                });
            }
        });

        // Config building does not wait for the warm-up tasks.
        ServiceConfig config = buildServiceConfig();
        // Published before ServiceManager.init, so the feedback task sees the same config object.
        FeedbackInitTask.serviceConfig = config;
        ServiceManager.init(AppUtil.getApplication(), config);

    }

    private ServiceConfig buildServiceConfig() {
        ServiceConfig config = new ServiceConfig();
        // Any Throwable stops the filling, and the config is returned with only the keys set so
        // far.
        try {
            config.setTTID(AppUtil.getTTID());
            config.put("appkey_daily", GlobalConfig.getAppKeyDaily());
            config.put("appkey_pre", GlobalConfig.getAppKeyPre());
            config.put("appkey_online", GlobalConfig.getAppKeyOnline());

            Map<String, String> videoImportParams = new HashMap<String, String>();
            // Three branches are used; any key other than test or pre falls to default and selects
            // ONLY ONLINE mode...
            switch (AliConfig.getENV_KEY()) {
                case AliConfig.ENV_KEY_TEST:
                    config.setEnvMode(EnvEnum.TEST);
                    videoImportParams.put("videoAppId","YOUR_VIDEO_APP_ID");
                    videoImportParams.put("videoAppSecret","abcdefg");
                    videoImportParams.put("video_record_fragment", "com.alibaba.wireless.video.shortvideo.shortvideo.fragment.ShortVideoRecordFragment");
                    videoImportParams.put("video_record_fragment_layout", "short_video_record_fragment_layout");
                    ImageUrlParserFactory.setDaily(true);
                    break;
                case AliConfig.ENV_KEY_PRE:
                    config.setEnvMode(EnvEnum.PREPARE);
                    videoImportParams.put("videoAppId","YOUR_VIDEO_APP_ID");
                    videoImportParams.put("videoAppSecret","YOUR_VIDEO_APP_SECRET");
                    videoImportParams.put("video_record_fragment", "com.alibaba.wireless.video.shortvideo.shortvideo.fragment.ShortVideoRecordFragment");
                    videoImportParams.put("video_record_fragment_layout", "short_video_record_fragment_layout");
                    break;
                default:
                    videoImportParams.put("videoAppId","YOUR_VIDEO_APP_ID");
                    videoImportParams.put("videoAppSecret","YOUR_VIDEO_APP_SECRET");
                    videoImportParams.put("video_record_fragment", "com.alibaba.wireless.video.shortvideo.shortvideo.fragment.ShortVideoRecordFragment");
                    videoImportParams.put("video_record_fragment_layout", "short_video_record_fragment_layout");
                    config.setEnvMode(EnvEnum.ONLINE);
                    break;
            }
            VideoUtil.setParams(videoImportParams);

            // Test always stores "false". Other environments read MTOP_SPDY_SWITCHER with a
            // default of true, so with nothing stored the value is "true".
            if (AliConfig.getENV_KEY() == AliConfig.ENV_KEY_TEST) {
                config.put("mtopSpdySwitcher", Boolean.toString(false));
            } else {
                config.put("mtopSpdySwitcher", Boolean.valueOf(InitDataPre.getInstance().getBoolean("MTOP_SPDY_SWITCHER", true)).toString());
            }
            // Resource ids are stored as decimal strings.
            config.put("BTN_BACKGROUND_RS_ID", Integer.toString(R.color.alimember_colorOrange));
            config.put("BTN_TEXT_COLOR_RS_ID", Integer.toString(R.color.alimember_colorBlack));
            config.put("PRODUCT_VERSION", VersionUtil.getVersionName(AppUtil.getApplication()));
            config.put("IS_DEBUG", Boolean.toString(Global.isDebug()));
            config.put("IMEI", PhoneInfo.getImei(AppUtil.getApplication()));
            config.put("IMSI", PhoneInfo.getImsi(AppUtil.getApplication()));
            // The key is the Class toString, which includes the "class " or "interface " prefix,
            // so lookups must build the key the same way.
            config.put(NetService.class.toString(), mNetSingleServiceConfig);
            // The raw list holds a single FDNetListener.
            List listeners = new ArrayList();
            listeners.add(new FDNetListener());
            config.put("netlisteners", listeners);
        } catch (Throwable e) {
        }
        return config;
    }

    @Override
    public String getTaskName() {
        return "alisdk";
    }

    /**
     * Each getter reads LoginStorage at call time; nothing is cached here.
     */
    public static class InitLoginInfo implements NetSingleServiceConfig {

        @Override
        public String getSid() {
            return LoginStorage.getInstance().getSid();
        }

        @Override
        public String getEcode() {
            return LoginStorage.getInstance().getEcode();
        }

        @Override
        public String getUserId() {
            return LoginStorage.getInstance().getUserId();
        }

        @Override
        public IRemoteLogin getRemoteLogin() {
            // A new LoginImpl is returned on every call.
            return new LoginImpl();
        }

        @Override
        public Map getExtraRequestParam() {
            // A new empty map is returned on every call.
            return new HashMap();
        }
    }

    private static class LoginImpl implements IRemoteLogin {

        @Override
        public void login(ILoginCallback listener, boolean auto) {
            // A listener is added on every login call. success goes to onLoginSuccess, failured
            // and weedout both go to onLoginFail, and cancel goes to onLoginCancel.
            AliMemberHelper.getService().addLoginListener(new LoginListener() {
                @Override
                public void success() {
                    listener.onLoginSuccess();
                    // The caller is notified first; the login fields are read afterwards on a pool
                    // thread.
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            // 在子线程中预读登录信息
                            LoginStorage.getInstance().getLoginId();
                            LoginStorage.getInstance().getNick();
                            LoginStorage.getInstance().getUserId();
                            LoginStorage.getInstance().getSid();
                        }
                    });
                }

                @Override
                public void failured() {
                    listener.onLoginFail();
                }

                @Override
                public void cancel() {
                    listener.onLoginCancel();
                }

                @Override
                public void weedout() {
                    listener.onLoginFail();
                }

                @Override
                public boolean isOnlyCallback() {
                    return true;
                }

            });
            // Login starts only after the listener is registered, so its result reaches the
            // callback.
            AliMemberHelper.getService().login(auto);
        }

        @Override
        public boolean isSessionValid() {
            // Session validity is taken from the member service's login state.
            return AliMemberHelper.getService().isLogin();
        }

        @Override
        public boolean isLogining() {
            return LoginStatus.isLogining();
        }
    }

}
