package com.alibaba.wireless.nav;

import android.content.Context;

/**
 * Shows the marketing campaign set for a place the user navigates to.
 */
public interface IMarketingTrigger {

    void triggerActivity(String place);

    void triggerActivity(Context context, String place);
}
