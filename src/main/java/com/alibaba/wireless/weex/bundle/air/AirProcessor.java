/*
 * Binds a Weex page to a data-sync service and turns the JS bundle it pushes into page callbacks.
 * renderByProtocol registers this object as a subscriber under an identity built from the URL and
 * the service id. It then either starts the air command or re-requests data from a service that is
 * already running. The sync layer delivers bundles to onJsBundleLoaded, which skips bundles whose
 * MD5 matches the last one and forwards new ones to the callback. onProtocolArgsInit must run
 * before renderByProtocol to set the service id, and onDestory drops the registration.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceDispatcher;

import java.util.Map;

public class AirProcessor implements IDsyncSubscriber, IWeexProtocolProcessor {

    private IWeexPresenter mPresenter;

    private String mUrl;

    private String serviceId;

    /**
     * Identity this object is registered under; null until the first render and reused to
     * unregister.
     */
    private String serviceIdentity = null;

    protected IPerformanceDispatcher mDispatcher;

    private IWeexProcessorCallback mProcessorCallback = null;

    /**
     * MD5 of the last bundle passed on; cleared on every render so the first bundle after a render
     * always reaches the callback.
     */
    private String jsMD5 = null;


    public AirProcessor(IWeexPresenter presenter) {
        this.mPresenter = presenter;
    }


    /**
     * Makes repeated identical bundles report page success only once, until a changed bundle
     * arrives or a new render starts.
     */
    private boolean sameCalled = false;

    @Override
    public void renderByProtocol(String url, boolean forceRequstData, IWeexProcessorCallback callback) {
        sameCalled = false;
        mProcessorCallback = callback;
        mUrl = url;
        jsMD5 = null;


        // Drop the previous registration first so a reused processor stops getting data for its
        // old URL.
        if (!TextUtils.isEmpty(serviceIdentity)) {
            DServiceDispatcher.getInstance().exeCmd(
                    Uri.parse("weexroc://dsyncUnregister/" + serviceIdentity), AirProcessor.this);
        }
        // serviceId is set by onProtocolArgsInit; without it the concatenation yields an identity
        // ending in "_null".
        serviceIdentity = AirHelper.getAirIdentity(url) + "_" + serviceId;
        DServiceDispatcher.getInstance().exeCmd(
                Uri.parse("weexroc://dsyncRegister/" + serviceIdentity), AirProcessor.this);

        callback.onWeexPageLoading();
        //强制更新数据，从服务端重新拉，或者没有正在运行的服务
        if (forceRequstData || !DServiceDispatcher.getInstance().isCmdRunning(
                DServiceDispatcher.newCmd("weexroc", "weexroc.air", serviceIdentity))) {
            DServiceDispatcher.getInstance().exeCmd(
                    Uri.parse("weexroc://weexroc.air/" + serviceIdentity + "?" + "__rocforce__=" + forceRequstData),
                    url);
        } else {
            // The service is already running, so only the dsyncNotifyData command is sent instead
            // of a second air command.
            DServiceDispatcher.getInstance().exeCmd(
                    Uri.parse("weexroc://dsyncNotifyData/" + serviceIdentity), null);
        }

    }


    /**
     * Trace: the first bundle after a render stores its hash and notifies in full; the same hash
     * again only reports success once; a different hash is logged, stored and notified in full.
     * Empty bundles are dropped without touching state.
     */
    @DSyncMethodAnno(target = "jsbundle")
    public void onJsBundleLoaded(@DSyncAnno(path = "jsbundle") final String jsbundle,
                                 @DSyncAnno(path = "performance.jsHit") final boolean jsHit,
                                 @DSyncAnno(path = "performance.loadJsTime") final long loadJsTime) {
        if (TextUtils.isEmpty(jsbundle)) {
            return;
        }


        if (TextUtils.isEmpty(jsMD5)) {
            jsMD5 = MD5.getNewMD5(jsbundle.getBytes());
        } else {
            String newBundleMD5 = MD5.getNewMD5(jsbundle.getBytes());


            if (!TextUtils.isEmpty(jsMD5) && jsMD5.equals(newBundleMD5)) {
                jsMD5 = newBundleMD5;
                Log.d("JSBundle", "jsbundle md5 未发送变更，不刷新页面");
                //多次命中相同的md5，只去通知view渲染成功
                if (!sameCalled) {
                    sameCalled = true;
                    mProcessorCallback.onWeexPageSuccess();
                }
                return;
            }

            Log.d("JSBundle", "jsbundle oldmd5 : " + jsMD5 + " , newmd5 : " + newBundleMD5);

            jsMD5 = newBundleMD5;
        }
        sameCalled = false;

        Log.d("roc_service", "loadJsTime : " + loadJsTime + " , jshit : " + jsHit);

        //通知 jsbundle 加载成功
        mProcessorCallback.onProtocolJsLoaded(loadJsTime, jsbundle, jsHit);
        mProcessorCallback.onWeexPageSuccess();

        // Posted, so the render callback runs after this method returns, after onProtocolJsLoaded
        // and onWeexPageSuccess.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mProcessorCallback.onProtocolRenderCallback(jsbundle);
            }
        });
    }

    @Override
    public void onSyncError(String cmd, String errType, String bizGoal, String errInfo) {
        Log.d("JSBundle", "cmd : " + cmd + " , errCode : " + errType + " , errMsg : " + bizGoal + " , errData : " + errInfo);
        // Only the "degrade" command acts; every other sync error is just logged.
        if ("degrade".equals(cmd)) {
            //触发降级
            mPresenter.getWeexDegrade().onWeexDegrade(true, mPresenter.getWeexUrl(), errType, bizGoal);
        }
    }


    @Override
    public Map<String, String> getProtocolParamMap() {
        return null;
    }

    @Override
    public void onProtocolArgsInit(Bundle arg) {
        if (arg == null) {
            return;
        }

        // Must arrive before renderByProtocol, which builds the identity from this value; a null
        // Bundle leaves serviceId unchanged.
        serviceId = arg.getString("__rocid__");
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onDestory() {
        // Nothing to unregister if renderByProtocol never ran.
        if (!TextUtils.isEmpty(serviceIdentity)) {
            DServiceDispatcher.getInstance().exeCmd(
                    Uri.parse("weexroc://dsyncUnregister/" + serviceIdentity), AirProcessor.this);
        }
    }


}
