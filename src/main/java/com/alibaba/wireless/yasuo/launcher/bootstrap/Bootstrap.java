/*
 * Facade that a launcher builds through Builder and drives through the AppDelegate lifecycle
 * calls. Each call is forwarded unchanged to one inner delegate, which is created and bound in the
 * private constructor.
 */
package com.alibaba.wireless.yasuo.launcher.bootstrap;

import android.app.Application;
import android.content.Context;

import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.config.Generator;

public class Bootstrap implements AppDelegate {

    private final AppDelegateInner delegate;

    private Bootstrap(Application application, Options options, TaskProvider<String, Void> taskProvider,
                      Generator<String> generator) {
        // The concrete delegate is fixed here. bindApp hands it the application, options, task
        // provider and generator before any lifecycle call can reach it.
        delegate = new com.alibaba.wireless.yasuo.launcher.bootstrap.alibaba.AppDelegate();
        delegate.bindApp(application, options, taskProvider, generator);
    }

    @Override
    public void attachBaseContext(Context base) {
        delegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        delegate.onCreate();
    }

    @Override
    public void onSchemaWaked() {
        delegate.onSchemaWaked();
    }

    @Override
    public void onSchemaPushWaked() {
        delegate.onSchemaPushWaked();
    }

    /**
     * Collects the four constructor arguments, since the Bootstrap constructor itself is private.
     */
    public static class Builder {

        private final Application application;
        private final Options options;
        private final TaskProvider<String, Void> taskProvider;
        private final Generator<String> generator;

        public Builder(Application application, Options options, TaskProvider<String, Void> taskProvider,
                       Generator<String> generator) {
            this.application = application;
            this.options = options;
            this.taskProvider = taskProvider;
            this.generator = generator;
        }

        /**
         * Each build call creates a new Bootstrap, and with it a new inner delegate bound from the
         * same four arguments.
         */
        public AppDelegate build() {
            return new Bootstrap(application, options, taskProvider, generator);
        }
    }
}
