// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// a web pay's result as the caller reads it.
package com.alipay.android.msp.pay.results;

import android.os.Bundle;

public class H5PayResult {
    public static Bundle toBundle(boolean success, String result) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putString("result", result);
        return bundle;
    }
}
