// Stand-in for the message SDK's page tracking provider (com.taobao.message.kit.provider.PageTrackProvider):
// the host's page tracking; this app hands none in, so pages are not tracked through it.
package com.taobao.message.kit.provider;

import android.app.Activity;

import java.util.Map;

public interface PageTrackProvider {
    void updatePageName(Activity activity, String pageName);

    void updatePageProperties(Activity activity, Map<String, String> properties);

    void updateNextPageProperties(Map<String, String> properties);

    void updatePageUtparam(Activity activity, String utParam);
}
