/*
 * Reports the progress of a navigation to DiagnoseMonitor through a diagnose path carried in a
 * NavContext. wrapContext builds the context and asks DiagnoseMonitor for a path under fixed page
 * and module keys. startPhase records named phases on that path, success and fail may record a
 * last phase and then finish the path with a result, and cancelContext cancels it instead. The Uri
 * overloads put the URI's string form into Properties under "nav_url". Every method that reports,
 * finishes or cancels goes through checkParam first.
 */
package com.alibaba.wireless.plugin.pkg.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.core.util.Global;

import java.util.Properties;

public class PluginPkgMonitor {

    private static PluginPkgMonitor sInstance;

    private PluginPkgMonitor() {

    }

    public static PluginPkgMonitor getInstance() {
        if (sInstance == null) {
            synchronized (PluginPkgMonitor.class) {
                if (sInstance == null) {
                    sInstance = new PluginPkgMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * In debug builds every call proceeds without checking; otherwise a null context or a null
     * diagnose path turns the calling method into a no-op.
     */
    private static boolean checkParam(NavContext ctx) {
        if (Global.isDebug()) {
            return true;
        }

        if (ctx == null || ctx.mDPath == null) {
            return false;
        }

        return true;
    }

    public void success(NavContext ctx) {
        // The cast picks the Properties overload, since a bare null would match both the Uri and
        // the Properties variants.
        success(ctx, null, (Properties) null);
    }

    public void success(NavContext ctx, String logPage, Uri uri) {
        Properties p = null;
        // Properties are built only when there is a URI; with a null URI the phase is recorded
        // without any.
        if (uri != null) {
            p = new Properties();
            p.put("nav_url", uri.toString());
        }
        success(ctx, logPage, p);
    }

    public void success(NavContext ctx, String logPage, Properties p) {
        if (!checkParam(ctx)) {
            return;
        }
        // A closing phase is recorded only when a page name is given; the path is finished as
        // successful either way.
        if (!TextUtils.isEmpty(logPage)) {
            DiagnoseMonitor.instance().startPhase(ctx.mDPath, logPage, p);
        }
        ctx.mDPath.finish(true);
    }

    public void fail(NavContext ctx, String logPage, Uri uri) {
        Properties p = null;
        if (uri != null) {
            p = new Properties();
            p.put("nav_url", uri.toString());
        }
        fail(ctx, logPage, p);
    }

    public void fail(NavContext ctx, String logPage, Properties p) {
        if (!checkParam(ctx)) {
            return;
        }
        // Unlike success, the phase is recorded whatever logPage holds, and then the path is
        // finished as failed.
        DiagnoseMonitor.instance().startPhase(ctx.mDPath, logPage, p);
        ctx.mDPath.finish(false);
    }

    public void startPhase(NavContext ctx, String logPage, Properties p) {
        if (!checkParam(ctx)) {
            return;
        }
        DiagnoseMonitor.instance().startPhase(ctx.mDPath, logPage, p);
    }

    public void startPhase(NavContext ctx, String logPage, Uri uri) {
        // The check runs before the Properties are built, so a rejected call allocates nothing.
        if (!checkParam(ctx)) {
            return;
        }
        Properties p = null;
        if(uri != null) {
            p = new Properties();
            p.put("nav_url", uri.toString());
        }
        DiagnoseMonitor.instance().startPhase(ctx.mDPath, logPage, p);
    }

    public static void cancelContext(NavContext ctx) {
        if (!checkParam(ctx)) {
            return;
        }
        // Cancels the path rather than finishing it, so no success or failure result is recorded
        // for it.
        DiagnoseMonitor.cancelPath(ctx.mDPath);
    }

    public static NavContext wrapContext(Context context) {
        NavContext ctx = new NavContext();
        ctx.mContext = context;
        // Each wrapped context asks for its path under the same fixed page and module keys.
        ctx.mDPath = DiagnoseMonitor.instance().getDPath("PAGE_RAP_NAV", "MODULE_RAP_NAV");
        return ctx;
    }

    public static NavContext checkNavContext(NavContext ctx, Context context) {
        // An existing context is returned unchanged, so all phases of one navigation stay on one
        // path as long as callers pass the context along.
        if(ctx == null) {
            ctx = wrapContext(context);
        }
        return ctx;
    }

}
