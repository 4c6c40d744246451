// Stand-in for the APM SDK's app preferences (com.taobao.application.common.IAppPreferences): the
// values the monitor worked out about the app and device, read by key.
package com.taobao.application.common;

public interface IAppPreferences {
    int getInt(String key, int defaultValue);
}
