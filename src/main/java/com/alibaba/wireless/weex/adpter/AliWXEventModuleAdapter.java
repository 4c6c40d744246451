/*
 * Opens a URL from a Weex page by parsing it into a Uri and navigating through Nav, requesting a
 * result with code 6001.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;
import android.net.Uri;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.alibaba.wireless.nav.Nav;

public class AliWXEventModuleAdapter implements IEventModuleAdapter {
    @Override
    public void openURL(Context ctx, String url) {
        Nav.from(ctx).toForResult(ctx, Uri.parse(url), 6001);

    }
}
