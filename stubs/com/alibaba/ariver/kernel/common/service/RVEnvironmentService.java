// Stand-in for the mini-app engine's environment service type (com.alibaba.ariver.kernel.common.service): hands out the application. The engine itself is not rebuilt.
package com.alibaba.ariver.kernel.common.service;

import android.app.Application;

public interface RVEnvironmentService {
    Application getApplicationContext();
}
