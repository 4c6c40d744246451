// Stand-in for the UC web core's sandbox pre-start (com.uc.sandboxExport): the web view here is
// Android's own (see com.uc.webview), so there is no sandbox process to start early.
package com.uc.sandboxExport;

import android.content.Context;

public class PreStartup {

    public static void startup(Context context) {
    }
}
