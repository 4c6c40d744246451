/*
 * Reads a channel tracking id from an app-store content provider. It returns "" when AppUtil.isCyb
 * is true or PhoneInfo.isHuaweiLauncher is false, and null when the provider returns no cursor or
 * no row. Otherwise it returns column 0 of the first row.
 */
package com.alibaba.wireless.flowgateway.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;

public class GetHuaweiChannelUtil {

    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/3";
    private static final String TEST_PACKAGE_NAME = "com.alibaba.wireless";
    private static final int COLUMN = 0;

    public static String getTrackId(){
        if (AppUtil.isCyb()) {
            return "";
        }
        if (!PhoneInfo.isHuaweiLauncher()){
            return "";
        }
        String trackId = null;
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = null;
        String columnTrackIdName = TEST_PACKAGE_NAME;
        try{
            // The package-name constant is passed as the selection string. An exception from the
            // query is not caught here and reaches the caller, but the finally block still closes
            // any cursor that was opened.
            cursor = contentResolver.query(uri, null, columnTrackIdName, null, null);
            if(cursor != null && cursor.moveToFirst()){
                trackId = cursor.getString(COLUMN);
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return trackId;
    }

    private static ContentResolver getContentResolver(){
        return AppUtil.getApplication().getContentResolver();
    }

}
