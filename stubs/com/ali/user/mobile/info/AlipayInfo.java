// Stand-in for the login SDK's AlipayInfo (com.ali.user.mobile.info): the Alipay device id, which
// only the Alipay security SDK issues; there is none here.
package com.ali.user.mobile.info;

public class AlipayInfo {

    private static final AlipayInfo INSTANCE = new AlipayInfo();

    public static AlipayInfo getInstance() {
        return INSTANCE;
    }

    public String getApdid() {
        return null;
    }
}
