package com.alibaba.wireless.msg.init;

import android.content.Context;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;

/**
 * Starts the ACCS push channel: the default client config for the environment, and the services
 * that ACCS routes each service id to.
 */
public class AccsInit {

    /** Main process. The phone makers' own push channels are not part of the ACCS stand-in. */
    public static void init(int envKey, PhoneKey phoneKey) {
        initInMultiProcess(envKey);
    }

    /** Other processes: only the default config. */
    public static void initInMultiProcess(int envKey) {
        AccsClientConfig.putConfig(new AccsClientConfig(AccsClientConfig.DEFAULT_CONFIGTAG, null, envKey));
    }

    public static void registerService(Context context, String serviceId, String serviceClassName) {
        ACCSManager.registerSerivce(context, serviceId, serviceClassName);
    }
}
