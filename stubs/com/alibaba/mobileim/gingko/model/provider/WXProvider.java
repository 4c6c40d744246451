// Stand-in for the IM SDK's content provider (com.alibaba.mobileim.gingko.model.provider.WXProvider):
// only the authority under which the IM tables' content URIs are made.
package com.alibaba.mobileim.gingko.model.provider;

import android.net.Uri;

public class WXProvider {

    public static final String AUTHORITY = "com.alibaba.mobileim.provider";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
}
