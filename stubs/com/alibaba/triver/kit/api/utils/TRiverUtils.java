// Stand-in for the mini-app engine's kit utilities (com.alibaba.triver.kit.api.utils): the url prefix of the authorization page. The engine itself is not rebuilt.
package com.alibaba.triver.kit.api.utils;

public class TRiverUtils {
    public static String getAuthUrl() {
        return "https://miniapp.example/auth";
    }
}
