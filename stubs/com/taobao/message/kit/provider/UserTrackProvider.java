// Stand-in for the message kit's tracking hook (com.taobao.message.kit.provider.UserTrackProvider):
// page visits and control clicks of the message screens.
package com.taobao.message.kit.provider;

import android.app.Activity;

import java.util.Map;

public interface UserTrackProvider {
    void enterPage(Activity activity, String pageName);

    void leavePage(Activity activity);

    void ctrlClick(String pageName, String pageArg);

    void ctrlClick(String pageName, String pageArg, Map<String, String> args);
}
