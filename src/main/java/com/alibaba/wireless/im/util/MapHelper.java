/*
 * Builds, but does not start, Intents for the location screens: one to pick a position and one to
 * view a given point. The caller is expected to start them.
 */
package com.alibaba.wireless.im.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.talking.PositionActivity;
import com.alibaba.wireless.wangwang.ui2.talking.PositionSearchActivity;

public class MapHelper {

    public static Intent getMapActivitySelectIntent(Activity activity) {
        Intent intent = new Intent(activity, PositionSearchActivity.class);
        intent.setPackage(AppUtil.getPackageName());
        return intent;
    }

    /**
     * Coordinates are sent twice: as double extras, and as strings in a tb.cn map URI with mode
     * "0". String.valueOf renders 30.25 as "30.25". address is inserted into the URI as given.
     * Unlike the select intent, this one does not set a package.
     */
    public static Intent getMapActivityViewIntent(Activity activity, double lantitude, double longitude, String address) {
        Intent intent = new Intent(activity, PositionActivity.class);
        intent.putExtra("latitude", lantitude);
        intent.putExtra("longitude", longitude);
        String url = "http://tb.cn/n/im/map?mode=%s&latitude=%s&longitude=%s&address=%s";
        url = String.format(url, "0", String.valueOf(lantitude), String.valueOf(longitude), address);
        intent.setData(Uri.parse(url));
        return intent;
    }
}
