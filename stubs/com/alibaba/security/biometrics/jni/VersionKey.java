// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its version.
package com.alibaba.security.biometrics.jni;

public class VersionKey {
    public static final String RP_SDK_VERSION = "0";
}
