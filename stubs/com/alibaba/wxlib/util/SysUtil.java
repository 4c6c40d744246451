// Stand-in for the IM SDK's system helper (com.alibaba.wxlib.util.SysUtil): the application it
// was given, the launcher intent of a package and the folder its logs go to.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class SysUtil {

    public static Application sApp;

    public static void setApplication(Context context) {
        sApp = (Application) context.getApplicationContext();
    }

    public static Application getApplication() {
        return sApp;
    }

    /**
     * The package's launcher entry; an intent for the package alone when it declares none.
     */
    public static Intent getLauncherIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
        }
        return intent;
    }

    /** The app's log folder, ending in a separator. */
    public static String getLogPath() {
        return new java.io.File(sApp.getFilesDir(), "logs").getPath() + java.io.File.separator;
    }
}
