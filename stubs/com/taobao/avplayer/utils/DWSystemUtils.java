// Stand-in for the video SDK's DWSystemUtils (com.taobao.avplayer.utils): the application the
// player was set up with; none is set up here, so it stays null.
package com.taobao.avplayer.utils;

import android.app.Application;

public class DWSystemUtils {

    public static Application sApplication;
}
