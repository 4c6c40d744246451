package com.taobao.message.chat.util;

import android.net.Uri;
import android.os.Bundle;

/**
 * Uri helpers of the chat pages.
 */
public class UriUtil {

    /** The uri's query parameters as strings; empty for no uri or an opaque one. */
    public static Bundle getQueryParameterFromUri(Uri uri) {
        Bundle bundle = new Bundle();
        if (uri == null || uri.isOpaque()) {
            return bundle;
        }
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }
}
