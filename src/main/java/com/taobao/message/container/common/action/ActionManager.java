/*
 * Routes actions addressed by URI to methods of bound objects. bindObject finds the subscriber's
 * class in the indexes added through addIndex, which must come first, and stores one Subscription
 * per subscriber method under a key built from the "mdc" scheme, the uid and the method string.
 * callAction turns a URI into an ActionParam, looks up the subscription by the param's key and
 * dispatches by thread mode, either directly or through the main, background or async poster, all
 * created with this manager. unBindObject drops every key held by an object.
 */
package com.taobao.message.container.common.action;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.message.container.common.action.meta.SubscriberInfo;
import com.taobao.message.container.common.action.meta.SubscriberInfoIndex;
import com.taobao.message.container.common.action.poster.AsyncPoster;
import com.taobao.message.container.common.action.poster.BackgroundPoster;
import com.taobao.message.container.common.action.poster.HandlerPoster;
import com.taobao.message.container.common.action.poster.PendingPost;
import com.taobao.message.container.common.action.support.SubscriberMethod;
import com.taobao.message.container.common.action.support.Subscription;
import com.taobao.message.container.common.action.util.ActionUtil;
import com.taobao.message.kit.util.MessageLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description:
 * App级别的事件管理器
 */

public class ActionManager {

    private static final String TAG = "ActionManager";
    /**
     * A static cached pool, so it is shared by every caller of getExecutorService and grows
     * threads on demand.
     */
    private static final ExecutorService sExeutor = Executors.newCachedThreadPool();

    private HandlerPoster mainPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);
    private AsyncPoster asyncPoster = new AsyncPoster(this);
    private BackgroundPoster backgroundPoster = new BackgroundPoster(this);
    /**
     * Searched in insertion order during bindObject, and the first index that knows a class wins.
     */
    private List<SubscriberInfoIndex> mIndexs = new ArrayList<>();
    /**
     * Concurrent map, so unBindObject can remove entries while iterating without a
     * ConcurrentModificationException.
     */
    private Map<String, Subscription> mSubscriptions = new ConcurrentHashMap<>();
    /**
     * Only stored and returned here, and dispatch never consults it.
     */
    private Map<String, ActionBridge4Component> mComponentBridges = new HashMap<>();

    private static final String SCHEME = "mdc";

    private ActionManager() {
    }

    private static class SingletonHolder {
        private static ActionManager instance = new ActionManager();
    }

    public static ActionManager instance() {
        return SingletonHolder.instance;
    }

    /**
     * 参数组装在Uri中
     *
     * @param url
     */
    public void callAction(String url) {
        // A null or empty url is ignored without any log.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        callAction(Uri.parse(url));
    }

    /**
     * 参数保存在url的query中，但是用params又传递进来
     *
     * @param url
     * @param params
     */
    public void callAction(String url, Map<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        callAction(Uri.parse(url), params);
    }

    /**
     * 参数保存在url的query中
     *
     * @param uri
     */
    public void callAction(Uri uri) {
        callAction(ActionParam.create(uri));
    }

    /**
     * 参数保存在url的query中，但是用params又传递进来
     *
     * @param uri
     * @param params
     */
    public void callAction(Uri uri, Map<String, Object> params) {
        ActionParam param = ActionParam.create(uri);
        // Entries in params are added after the URI data was derived, so they win on equal names,
        // e.g. a URI giving a=1 plus params {a:2} leaves a=2. When the URI gave no map, the
        // caller's map itself becomes the data.
        if (params != null) {
            Map<String, Object> data = param.getData();
            if (data == null) {
                param.setData(params);
            } else {
                data.putAll(params);
            }
        }
        callAction(param);
    }


    /**
     * ActionParam中保存参数
     *
     * @param param
     */
    public void callAction(ActionParam param) {
        if (param == null) {
            return;
        }
        // With no subscription for the key, or one without a method, the action is dropped
        // silently.
        Subscription subscription = mSubscriptions.get(param.getKey());
        if (subscription != null && subscription.subscriberMethod != null) {
            switch (subscription.subscriberMethod.threadMode) {
                case "main":
                    mainPoster.enqueue(subscription, param);
                    break;
                // Invoked synchronously on the calling thread.
                case "posting":
                    invokeSubscriber(subscription, param);
                    break;
                case "background":
                    backgroundPoster.enqueue(subscription, param);
                    break;
                case "async":
                    asyncPoster.enqueue(subscription, param);
                    break;
                // "main_ordered" and any unknown mode do nothing, so such actions are lost.
                case "main_ordered":
                    break;
                default:
                    break;
            }
        }
    }


    public void registerComponentActionBridge(String key, ActionBridge4Component actionBridge) {
        mComponentBridges.put(key, actionBridge);
    }

    public ActionBridge4Component getComponentActionBridge(String key) {
        return mComponentBridges.get(key);
    }

    public void bindObject(String resourceId, Object subscriber) {
        bindObject(resourceId, subscriber, null);
    }

    /**
     * uid from mdc://uid/xxx, or page id
     *
     * @param uid
     * @param subscriber
     * @param params     component params
     */
    public void bindObject(String uid, Object subscriber, Bundle params) {
        // A null subscriber or empty uid binds nothing.
        if (subscriber == null || TextUtils.isEmpty(uid)) {
            return;
        }
        SubscriberInfo subscriberInfo = null;
        // Null index entries are skipped, and the loop stops at the first index that returns info
        // for the subscriber's class.
        for (SubscriberInfoIndex index : mIndexs) {
            if (index == null) {
                continue;
            }
            subscriberInfo = index.getSubscriberInfo(subscriber.getClass());
            if (subscriberInfo != null) {
                break;
            }
        }
        // If no index knows the class, nothing is bound and no error is raised.
        if (subscriberInfo != null) {
            for (SubscriberMethod subscriberMethod : subscriberInfo.getSubscriberMethods()) {
                Subscription subscription = new Subscription(subscriber, subscriberMethod, params);
                // An existing key is overwritten, so binding two objects of the same class under
                // one uid leaves only the second reachable.
                mSubscriptions.put(ActionUtil.getKey(SCHEME, uid, subscriberMethod.methodString), subscription);
            }
        }
    }

    public void unBindObject(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Matches by identity, so an equal but distinct object is not unbound.
        for (Map.Entry<String, Subscription> entry : mSubscriptions.entrySet()) {
            if (entry.getValue().subscriber == subscriber) {
                mSubscriptions.remove(entry.getKey());
            }
        }
    }

    public void addIndex(SubscriberInfoIndex index) {
        mIndexs.add(index);
    }


    public ExecutorService getExecutorService() {
        return sExeutor;
    }

    /**
     * A null post is logged and dropped instead of reaching the two-argument overload.
     */
    public void invokeSubscriber(PendingPost pendingPost) {
        if (pendingPost != null) {
            invokeSubscriber(pendingPost.subscription, pendingPost.param);
        } else {
            MessageLog.e("PendingPost is null!!!");
        }
    }

    public void invokeSubscriber(Subscription subscription,
                                 ActionParam param) {

        try {
            // This RuntimeException is not caught by the two catch blocks below, so it reaches the
            // caller or the poster thread.
            if (param == null) {
                throw new RuntimeException("ActionParam is null");
            }
            // When the subscription carries a bundle, every data value is copied into it as a
            // string, so a null becomes "null". The same bundle object is reused, so values from
            // earlier calls stay in it. The URI is then re-bound asynchronously and the method
            // runs when binding emits.
            if (subscription.contextParam != null) {
                Bundle bundle = new Bundle();
                Map<String, Object> data = param.getData();
                if (data == null) {
                    // Ensures the copy loop below has a map to iterate.
                    param.setData(new HashMap<String, Object>());
                }
                for (Map.Entry<String, Object> entry : param.getData().entrySet()) {
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
                subscription.contextParam.putAll(bundle);
                // The method runs once per emitted string. Reflection exceptions thrown inside the
                // lambda go to the error consumer and are only logged, and when and on which
                // thread the call happens depends on the observable from MDCUtil.
                param.bindData(subscription.contextParam)
                        .subscribe(s -> {
                                    subscription.subscriberMethod.method.invoke(subscription.subscriber, param);
                                },
                                e -> MessageLog.e(TAG, e.toString()));
            } else {
                // Without a bundle, the URI is passed through unchanged and the method is invoked
                // at once on the current thread.
                subscription.subscriberMethod.method.invoke(subscription.subscriber, param);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

}
