package com.alibaba.wireless.yasuo.launcher.bootstrap;

import android.content.Context;

/**
 * App初始化，Application声明周期 扩展接口，所有扩展列举于此。
 *
 */
public interface AppDelegate {

    /**
     * attachBaseContext 默认为该方法的super方法
     */
    void attachBaseContext(Context base);

    /**
     * onCreate的实现
     */
    public void onCreate();

    /**
     * schema启动实现
     */
    public void onSchemaWaked();

    /**
     * push 推送启动
     */
    public void onSchemaPushWaked();

}
