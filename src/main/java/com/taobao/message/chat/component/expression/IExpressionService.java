/*
 * Declares the contract for an expression panel service. It covers loading, downloading and
 * syncing expression packages, sending an emotion to a target, saving custom expressions, and
 * supplying intents for the store and management screens, with results reported through nested
 * callback interfaces.
 */
package com.taobao.message.chat.component.expression;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

/**
 * 面板扩展
 */
public interface IExpressionService {
    void init();

    void loadExpressionPackageVO(ILoadCallback iLoadCallback);

    /**
     * Both callback methods receive the package id, so one callback can tell which download
     * finished or failed.
     */
    void downloadShopExpressionPkg(String pkgId, IDownloadCallback callback);

    /**
     * The emotion is described by its id, size, URL, animation value, package id and name, and is
     * sent to the given target.
     */
    void sendEmotion(Target mTarget, String id, int width, int height, String url, int animation, String pkgId, String name);

    /**
     * 跨端面板缓存同步
     *
     * @param param 业务层必须实现该接口
     */
    void syncExpressionPkg(IRoamPackageParam param);

    Intent getStoreActivityIntent(Activity activity);

    Intent getManagerActivityIntent(Activity activity);

    /**
     * The outcome arrives only through ISaveCallback, whose methods carry no data and no error
     * reason.
     */
    void saveCustomExpressions(Context context, ExpressionBo expressionBo, ISaveCallback callback);

    Intent getCustomExpressionManageActivityIntent(Activity activity, long iteamId);

    interface ISaveCallback {
        void onSuccess();

        void onError();
    }

    interface ILoadCallback {
        void onSuccess(final List<ExpressionPackageBo> expressionPackageBoList);

        void onError();
    }

    interface IDownloadCallback {
        void onSuccess(String pkgId);

        void onError(String pkgId);
    }

    /**
     * Passed to syncExpressionPkg with a package id and a roam id; onNotifyUpdate is the hook the
     * service calls to ask the caller to refresh.
     */
    interface IRoamPackageParam {
        /**
         * pkg id
         */
        Long getPid();

        String getRoamId();

        /**
         * 通知刷新
         */
        void onNotifyUpdate();
    }
}
