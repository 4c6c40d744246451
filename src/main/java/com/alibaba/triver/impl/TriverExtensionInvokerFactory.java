/*
 * Wraps any ExtensionCallback passed to the default factory so that every callback event is
 * forwarded unchanged. An extension exception also reports an errorPage launch event for the
 * current app through the app monitor proxy. Callbacks of other types, or null, go to the parent
 * factory as given.
 */
package com.alibaba.triver.impl;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.invoke.DefaultExtensionInvokerFactory;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionCallback;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

import java.util.List;

public class TriverExtensionInvokerFactory extends DefaultExtensionInvokerFactory{
    @Override
    public ExtensionInvoker createAwareExtensionInvoker(Node node, @Nullable ExtensionInvoker.InvokeCallback callback, Class<? extends Extension> cls) {
        // instanceof is false for null, so a null callback takes the else branch.
        if(callback instanceof ExtensionCallback){
            WrapperActionCallback wrapperActionCallback = new WrapperActionCallback();
            wrapperActionCallback.callback = (ExtensionCallback) callback;
            return super.createAwareExtensionInvoker(node, wrapperActionCallback, cls);
        }else{
            return super.createAwareExtensionInvoker(node, callback, cls);
        }
    }

    /**
     * Each method delegates only when the wrapped callback is set, so a wrapper with no callback
     * does nothing except the exception report.
     */
    class WrapperActionCallback implements ExtensionCallback{
        public ExtensionCallback callback;

        public WrapperActionCallback() {}

        @Override
        public void onStart(List list) {
            if(callback != null){
                callback.onStart(list);
            }
        }

        @Override
        public void onComplete(Object result) {
            if(callback != null){
                callback.onComplete(result);
            }

        }

        @Override
        public void onException(Extension extension, Throwable throwable) {
            if(callback != null){
                callback.onException(extension, throwable);
            }
            // Reported after delegation and only when an app is current. The error code is fixed
            // and the message is the throwable's toString, so throwable must not be null here.
            App currentApp = AppLifecycleExtension.getCurrentApp();
            if(currentApp != null){
                TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer
                        .build()
                        .setApp(currentApp)
                        .setStage("errorPage")
                        .setStartParams(currentApp.getStartParams())
                        .setErrorCode("999888")
                        .setErrorMsg(throwable.toString())
                        .setStatus(1.0)
                        .create();
                //埋点
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
            }
        }

        /**
         * Unlike onException, a failure is only forwarded, with no monitor report.
         */
        @Override
        public void onFail(Throwable throwable) {
            if(callback != null){
                callback.onFail(throwable);
            }
        }

        @Override
        public void onInterrupt(Extension extension) {
            if(callback != null){
                callback.onInterrupt(extension);
            }
        }

        @Override
        public void onProgress(Extension extension, Object progress) {
            if(callback != null){
                callback.onProgress(extension, progress);
            }
        }
    }
}
