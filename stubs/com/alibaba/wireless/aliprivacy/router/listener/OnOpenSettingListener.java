// Stand-in for the privacy SDK's settings-page callback (com.alibaba.wireless.aliprivacy.router.listener).
package com.alibaba.wireless.aliprivacy.router.listener;

import android.content.Intent;

public interface OnOpenSettingListener {

    void onOpenFailed(Exception e, Intent intent);

    void onOpenSuccess(Intent intent);
}
