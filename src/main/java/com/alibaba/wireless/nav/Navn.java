/*
 * Routes navigation requests through one shared router. from() binds the caller's context or view
 * into a weakly held event source and returns the singleton. to(), toForResult() or toWithAnim()
 * then normalise the URI and count hops in the intent. Registered redirectors run repeatedly until
 * none rewrites the address, registered interceptors may stop the navigation, and the result goes
 * to the native trigger and the marketing trigger. Redirectors and interceptors run in
 * first-registration order taken from parallel key lists, which are also reported to the
 * navigation monitor as JSON, while a monitor path records each phase and finishes with success or
 * failure.
 */
package com.alibaba.wireless.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.nav.util.NavTool;
import com.alibaba.wireless.nav.util.SchemaUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.HttpsUtil;
import com.alibaba.wireless.util.SystemSchemaProcessor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由框架的实现类，用于完成实际的路由操作.
 */
public class Navn implements INav{

    private final static String TAG = "Navn";
    private static Navn sInstance;
    /**
     * Registered interceptors by key. Iteration uses mInterceptorKeys for its order, and all
     * registration and iteration synchronize on this map.
     */
    private Map<String, Interceptor> mInterceptors = new LinkedHashMap<String, Interceptor>();
    private Map<String, Redirector> mRedirectors = new LinkedHashMap<String, Redirector>();
    /**
     * Keys in first-registration order. A key is appended only when put returned null, so
     * re-registering a key replaces the interceptor but keeps its original position.
     */
    private List<String> mInterceptorKeys = new ArrayList<String>();
    private List<String> mRedirectorKeys = new ArrayList<String>();
    /**
     * Receives the final URI and intent to open the target page. While it is null, startTargetPage
     * opens nothing.
     */
    private Trigger mNativeTrgger;
    /**
     * Notified with the context and final URL after each schema-matched navigation, including ones
     * an interceptor stopped.
     */
    private IMarketingTrigger mTrigger;

    /**
     * When true, toWithAnim appends each URL to the navigation chain carried in the intent.
     */
    private static boolean sDump = true;
    /**
     * Shared by every caller of from(). Each from() call overwrites the previous source, so it
     * reflects whichever caller set it last.
     */
    private EventSource mEventSource = new EventSource();

    /**
     * Current monitor path, shared across calls. to() and toForResult() replace it, while
     * toWithAnim fetches one only when it is still null.
     */
    private DPath dPath;

    private Navn() {
        // Exposes the registered key lists to the navigation monitor. collect() serializes the
        // live lists each time it is called.
        NavMonitor.instance().register(new NavMonitor.NavCollectAction() {
            @Override
            public String collect() {
                return JSON.toJSONString(mInterceptorKeys);
            }

            @Override
            public String actionName() {
                return "mInterceptors";
            }
        });

        NavMonitor.instance().register(new NavMonitor.NavCollectAction() {
            @Override
            public String collect() {
                return JSON.toJSONString(mRedirectorKeys);
            }

            @Override
            public String actionName() {
                return "mRedirectors";
            }
        });
    }

    /**
     * Lazy creation guarded by a class lock, so the two monitor actions in the constructor are
     * registered once.
     */
    private static Navn instance() {
        if (sInstance == null) {
            synchronized (Navn.class) {
                if (sInstance == null) {
                    sInstance = new Navn();
                }
            }
        }

        return sInstance;
    }

    private void setFrom(Context context) {
        mEventSource.set(context);
    }

    private void setFrom(View view) {
        mEventSource.set(view);
    }

    /**
     * Rebinds the shared event source before returning the singleton, so from(...) belongs
     * immediately before the navigation call it is meant for.
     */
    public static Navn from(Context context) {
        Navn navn = instance();
        navn.setFrom(context);
        return navn;
    }

    public static Navn from(View view) {
        Navn navn = instance();
        navn.setFrom(view);
        return navn;
    }

    /**
     * 获取一个Navn实例对象
     */
    public static Navn from() {
        // A null context clears the source, so getContext() later falls back to the application.
        return from((Context)null);
    }

    /**
     * 设置是否开启dump
     *
     * @param enable 为true则开启dump，否则关闭dump
     */
    public static void enableDump(boolean enable) {
        sDump = enable;
    }

    public static boolean enableDump() {
        return sDump;
    }

    /**
     * 注册一个拦截器
     *
     * @param key         拦截器的唯一表示，如果同一个key添加为多次，则前一个将被覆盖，慎重命名
     * @param interceptor 拦截器，不能为null
     * @throws IllegalArgumentException 参数异常
     */
    @Override
    public void registeInterceptor(String key, Interceptor interceptor) {
        // An empty key is rejected. A duplicate key silently replaces the previous interceptor,
        // and the debug log reports true in that case.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Interceptor key can not be empty");
        }

        synchronized (mInterceptors) {
            Interceptor old = mInterceptors.put(key, interceptor);
            if (old == null) {
                mInterceptorKeys.add(key);
            }
            // 返回true，说明被覆盖
            NLog.d(TAG, "registeInterceptor " + key + " ret " + (old != null));
        }
    }

    public Interceptor getInterceptor(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Interceptor key can not be empty");
        }

        return mInterceptors.get(key);
    }

    /**
     * 注册一个重定向器.
     *
     * @param key        重定向器的唯一表示，如果同一个key添加为多次，则前一个将被覆盖，慎重命名
     * @param redirector 重定向器，不能为null
     * @throws IllegalArgumentException 参数异常
     */
    @Override
    public void registeRedirector(String key, Redirector redirector) {
        // Same rules as interceptor registration: an empty key throws, and a duplicate key
        // replaces the old redirector in place.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Redirector key can not be empty");
        }

        synchronized (mRedirectors) {
            Redirector old = mRedirectors.put(key, redirector);

            if (old == null) {
                mRedirectorKeys.add(key);
            }
            // 返回true，说明被覆盖
            NLog.d(TAG, "registeRedirector " + key + " ret " + (old != null));
        }
    }

    @Override
    public void registeNativeTrigger(Trigger trigger) {
        // Only one native trigger is held; a later registration replaces the earlier one.
        mNativeTrgger = trigger;
    }

    @Override
    public void registeActivityTrigger(IMarketingTrigger trigger) {
        this.mTrigger = trigger;
    }

    @Override
    public void to(Uri uri) {
        to(uri, null);
    }

    /**
     * dPath is assigned here before toWithAnim runs, because toWithAnim writes to it at once;
     * toWithAnim called directly first obtains its own path.
     */
    public void to(Uri uri, Intent intent) {
        dPath = NavMonitor.instance().getNavPath();
        dPath.startPhase("start_nav");
        dPath.d("uri", String.valueOf(uri));

        toWithAnim(mEventSource.getContext(), mEventSource.getSourceView(),
            uri, intent);
    }

    private void startTargetPage(EventSource eventSource, Uri uri, Intent intent) {
        Trigger nativeTrigger = mNativeTrgger;
        if (nativeTrigger != null) {
            nativeTrigger.triggerActivity(eventSource.getSourceView(), eventSource.getContext(),
                uri, intent);
        }
    }

    @Override
    public void toForResult(Activity activity, Uri uri, Intent intent, int requestCode) {
        // The request code travels as the "callback" extra. The given activity becomes the
        // context, so a separate event source is built for it if it differs from the shared one.
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("callback", requestCode);

        dPath = NavMonitor.instance().getNavPath();
        dPath.startPhase("start_nav_for_result");
        dPath.d("uri", String.valueOf(uri));

        toWithAnim(activity, mEventSource.getSourceView(), uri,
            intent);
    }

    /**
     * Delegates the URI and intent to the system schema processor and always returns true;
     * toWithAnim does not read the result.
     */
    private boolean handleSystemSchema(Context context, View view, Uri uri, Intent intent) {
        SystemSchemaProcessor.process(context, uri, intent);
        return true;
    }

    @Override
    public void toWithAnim(Context context, View view, Uri uri, Intent intent) {
        long begin = System.currentTimeMillis();
        if (dPath == null) {
            dPath = NavMonitor.instance().getNavPath();
        }
        if (uri != null) {
            uri = Uri.parse(uri.toString().trim());
        }
        // 无scheme且以"//"开头的地址，补全scheme
        if (uri != null && uri.getScheme() == null) {
            dPath.d("scheme", "isEmpty,uri=" + uri.toString());

            // Example: "//host/p" has no scheme and its scheme-specific part starts with "//", so
            // HttpsUtil supplies a scheme and the result is parsed again.
            String schemeSpecificPart = uri.getEncodedSchemeSpecificPart();
            if (!TextUtils.isEmpty(schemeSpecificPart) && schemeSpecificPart.startsWith("//")) {
                uri = Uri.parse(HttpsUtil.fixUrlSchema(schemeSpecificPart));
            }
        }

        if (uri != null && uri.getScheme() != null) {
            // Schemes accepted by SchemaUtil go through redirect, intercept and trigger. Any other
            // scheme is handed to the system processor and returns without finishing the path or
            // calling the marketing trigger.
            if (SchemaUtil.getInstance().judgeSchema(uri.getScheme())) {
                dPath.d("parse_uri", uri.toString());

                uri = NavTool.disposeString(uri);
                dPath.d("dispose_uri", uri.toString());

                if (intent == null) {
                    intent = new Intent();
                }

                // The hop count is stored in the intent, so an intent passed along across
                // navigations keeps accumulating it. Once the incremented count reaches 20, the
                // navigation is treated as a cycle, recorded as failed and abandoned before
                // redirecting.
                NTool.increaseNavCount(intent);
                int navCount = NTool.getNavCount(intent);
                if (navCount >= 20) {
                    NLog.e(TAG, "Cycle nav to, url:" + uri.toString());

                    dPath.d("nav_count", "navCount=" + String.valueOf(navCount) + ",uri=" + uri.toString());
                    dPath.finish(false);
                    return;
                }

                if (enableDump()) {
                    NTool.updateNavChain(uri.toString(), intent);
                }

                // Resetting the redirect counter makes the 20-redirect limit apply to this
                // navigation only, not to earlier hops carried by the same intent.
                NTool.removeRedirectCount(intent);
                dPath.startPhase("redirect");
                uri = redirect(uri, intent);

                // Both extras carry the final, post-redirect URL for the target page and
                // interceptors.
                intent.putExtra("URL", uri.toString());
                intent.putExtra("nav_url", uri.toString());

                dPath.startPhase("intercept");
                boolean dropped = intercept(uri, intent);
                if (!dropped) {
                    dPath.startPhase("start_target_page");
                    // Reuses the shared source unless a different non-null context was passed,
                    // such as toForResult's activity. A fresh source carries that context without
                    // overwriting the shared one, but has no source view.
                    EventSource source = mEventSource;
                    if (context != null && context != mEventSource.getContext()) {
                        source = new EventSource();
                        source.set(context);
                    }
                    startTargetPage(source, uri, intent);
                }
            } else {
                handleSystemSchema(context, view, uri, intent);
                return;
            }

            // Runs after both intercepted and started navigations, but not after system schemes or
            // hop-count cycles, which return earlier.
            if (mTrigger != null) {
                dPath.startPhase("start_trigger");
                mTrigger.triggerActivity(context == null ? mEventSource.getContext() : context, uri.toString());
            }

            dPath.finish(true);
            long end = System.currentTimeMillis();
            NLog.i(TAG, "nav cost " + (end - begin) + "ms");
        } else {
            // Reached for a null URI or one that still has no scheme after the "//" repair, e.g.
            // "a/b".
            NLog.w(TAG, "Ilegall url " + uri);

            dPath.d("uri", "isEmpty");
            dPath.finish(false);
        }
    }

    /**
     * 寻找合适的重定向器并进行重定向操作。
     *
     * @param uri    原地址
     * @param intent 路由意图
     * @return 返回重定向后的URI，如果没有任何重定向器合适，返回原地址
     */
    private Uri redirect(Uri uri, Intent intent) {
        // Redirectors are asked in key order. The first non-null target restarts the scan from the
        // beginning via recursion, so a chain A to B to C resolves until no redirector matches.
        // The intent's redirect count bounds the depth: the target that raises it to 20 ends the
        // scan.
        synchronized (mRedirectors) {
            for (String key : mRedirectorKeys) {
                Redirector redirector = mRedirectors.get(key);

                Uri target = redirector.redirect(uri, intent);

                if (target != null) {
                    dPath.d("redirect_target", "target=" + target.toString()
                        + ",key=" + redirector.getKey());

                    NTool.increaseRedirectCount(intent);
                    int redirectCount = NTool.getRedirectCount(intent);

                    if (redirectCount < 20) {
                        // 重定向后的URI需要重新尝试重定向，直到没有合适的重定向器为止
                        return redirect(target, intent);
                    } else {
                        NLog.e(TAG, "Cycle redirect, url:" + target.toString());

                        dPath.d("cycle_redirect", "url=" + target.toString());
                        dPath.finish(false);
                        break;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * 依次遍历所有拦截器，将符合条件的拦截器，即拦截器支持该intent的，遍历之。
     * 拦截器返回true则终止后续操作，否则继续
     *
     * @param uri    将要跳转的URI，如果拦截器对该URI有过滤意图，建议和intent一起处理
     * @param intent 包含路由信息的意图
     * @return Interceptor出现时返回true
     */
    private boolean intercept(Uri uri, Intent intent) {
        // The first interceptor returning true wins: later ones are skipped and the target page is
        // not started. Interceptors receive the shared source's context, not the context passed to
        // toWithAnim.
        synchronized (mInterceptors) {
            for (String key : mInterceptorKeys) {
                Interceptor interceptor = mInterceptors.get(key);

                boolean intercept = interceptor.intercept(mEventSource.getContext(), uri, intent);
                if (intercept) {
                    dPath.d("intercept", "key=" + interceptor.getKey() + ",uri=" + uri.toString());
                    dPath.finish(true);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Source用来跟踪当前执行的context
     */
    private static class EventSource {
        /**
         * Weak references keep the singleton from holding screens alive. At most one of the three
         * is set at a time, because each set() clears all of them first.
         */
        private WeakReference<Activity> mActivity;
        private WeakReference<Context> mContext;
        private WeakReference<View> mView;

        private void clear() {
            mActivity = null;
            mContext = null;
            mView = null;
        }

        public void set(Context context) {
            clear();

            if (context == null) {
                return;
            }

            if (context instanceof Activity) {
                mActivity = new WeakReference<Activity>(
                    (Activity)context);
            } else {
                mContext = new WeakReference<Context>(context);
            }
        }

        public void set(View view) {
            clear();

            if (view == null) {
                return;
            }

            mView = new WeakReference<View>(view);
        }

        /**
         * 获取当前的context，可能是一个activity/context/view，参考from设置，
         * 如果都没有设置的情况，返回全局的context
         */
        public Context getContext() {
            // Priority is the view's context, then the activity, then the plain context, then the
            // application. A reference whose object was collected falls through to the next.
            if (mView != null) {
                View view = mView.get();
                if (view != null) {
                    return view.getContext();
                }
            }

            if (mActivity != null) {
                Activity activity = mActivity.get();
                if (activity != null) {
                    return activity;
                }
            }

            if (mContext != null) {
                Context context = mContext.get();
                if (context != null) {
                    return context;
                }
            }

            return AppUtil.getApplication();
        }

        public View getSourceView() {
            // Null when the source was set from a context or the view has been collected.
            if (mView != null) {
                return mView.get();
            }

            return null;
        }
    }
}
