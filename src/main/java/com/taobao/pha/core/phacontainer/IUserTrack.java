package com.taobao.pha.core.phacontainer;

import android.app.Activity;

/**
 * Host page tracking of a PHA container: page enter and leave, renames and refreshes.
 */
public interface IUserTrack {
    void pageAppear(Activity activity, String url);

    void pageDisappear(Activity activity);

    void refreshUT(Activity activity, String url);

    void skipPage(Activity activity);

    void updatePageName(Activity activity, String url);

    void destroy();
}
