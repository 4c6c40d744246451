/*
 * Redirector registered under the key "abtest" that is skipped for any intent carrying the
 * key_skip_next_mapping extra.
 */
package com.alibaba.wireless.nav.support;

import android.content.Intent;
import android.net.Uri;

public class ABTestRedirector extends NavRedirector {
    @Override
    public String getKey() {
        return "abtest";
    }

    @Override
    public void setConfig(String config) {
        super.setConfig(config);
    }

    @Override
    protected boolean needSkip(Uri origin, Intent intent) {
        // Only the extra's presence matters; its value is never read.
        if (intent.hasExtra("key_skip_next_mapping")) {
            return true;
        } else {
            return false;
        }
    }
}
