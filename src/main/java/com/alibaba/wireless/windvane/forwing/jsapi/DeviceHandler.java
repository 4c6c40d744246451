/*
 * Builds a snapshot of the device and host app for a web page: platform name, OS release, screen
 * width and height of the default display, and the host package name and version name, returned as
 * the data map of a successful result.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.HashMap;

/**
 * 设备信息接口
 */
public class DeviceHandler implements AliWvJsInterface {

    /**
     * Fields rather than locals, so if the package lookup below fails, versionName keeps its
     * previous value, which is null on the first call.
     */
    private String packageName;
    private String versionName;

    /**
     * 设备信息查询
     *
     * @param context  ALiWvContext
     * @param varArgs  参数
     * @return data-device
     */
    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... varArgs) {
        AliWvJSNativeResult result = new AliWvJSNativeResult();
        result.setSuccess(true);

        Context mContext = context.getBaseContext();
        HashMap<String, Object> map = new HashMap<String, Object>();

        // 返回设备信息
        map.put("platform", "Android");
        map.put("version", Build.VERSION.RELEASE);
        map.put("wingconcat", false);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Width and height follow the display's current rotation, so turning the device swaps the
        // two values.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        HashMap<String, Object> screen = new HashMap<String, Object>();
        screen.put("width", width);
        screen.put("height", height);
        // 设备分辨率
        map.put("screen", screen);

        //宿主程序信息
        packageName = mContext.getPackageName();
        // A lookup of the app's own package name is expected to succeed; on NameNotFoundException
        // the version is left as it was.
        try {
            versionName = mContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        HashMap<String, Object> app = new HashMap<String, Object>();
        app.put("id", packageName);
        app.put("version", versionName);
        app.put("wingVersion", "windvane");
        map.put("app", app);
        result.setData(map);
        return result;
    }
}
