package com.alibaba.wireless.compact;

import android.app.Application;

/**
 * The application base the app's own application classes extend.
 */
public class AliPanguApplication extends Application {
}
