// Stand-in for the APM report uploader (com.alibaba.motu.tbrest): there is no report server, so
// nothing is set up to send.
package com.alibaba.motu.tbrest;

import android.app.Application;

import java.util.HashMap;

public class ApmRestLauncher {

    public void init(Application application, HashMap<String, Object> params) {
    }
}
