// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// the wallet it talks to: no wallet here, so no auto sign-in.
package com.alipay.android.msp.plugin.manager;

import java.util.Locale;

public class PhoneCashierMspEngine {
    public static class MspWallet {
        public boolean autoLogin(int bizId) {
            return false;
        }

        public String getAlipayLocaleDes() {
            return Locale.getDefault().toLanguageTag();
        }
    }

    private static final MspWallet WALLET = new MspWallet();

    public static MspWallet getMspWallet() {
        return WALLET;
    }
}
