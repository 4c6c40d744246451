// Stand-in for the AliWeex SDK's ITBPageInfoModuleAdapter (com.alibaba.aliweex.adapter): the page
// title and icon a Weex page's "pageInfo" module sets.
package com.alibaba.aliweex.adapter;

import android.content.Context;

public interface ITBPageInfoModuleAdapter {

    void setTitle(Context context, String title);

    void setIcon(Context context, String icon);

    void setInstanceId(String instanceId);
}
