// Stand-in for the UC core loader settings (com.taobao.uc): where the UC core would be downloaded
// from. No core is downloaded here; the urls are only kept.
package com.taobao.uc;

public class UCSoSettings {
    private static final UCSoSettings sInstance = new UCSoSettings();

    private String release64;
    private String release32;
    private String debug64;
    private String debug32;

    public static UCSoSettings getInstance() {
        return sInstance;
    }

    public UCSoSettings setUCCoreRelease64(String url) {
        release64 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease32(String url) {
        release32 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug64(String url) {
        debug64 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug32(String url) {
        debug32 = url;
        return this;
    }
}
