package com.alibaba.wireless.msg.init;

/**
 * The app keys of the phone makers' own push channels (Xiaomi, OPPO) that ACCS is started with.
 */
public class PhoneKey {

    public MI MI;
    public OPPO OPPO;

    public static class MI {
        public final String id;
        public final String key;

        public MI(String id, String key) {
            this.id = id;
            this.key = key;
        }
    }

    public static class OPPO {
        public final String appKey;
        public final String appSecret;

        public OPPO(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }
    }
}
