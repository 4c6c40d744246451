/*
 * Singleton facade over the DiagnoseService obtained from ServiceManager that builds diagnostic
 * paths as module, then page, then path. Callers get a DPath, start named phases, attach
 * Properties entries as key/value records, and end the path with pathSuccess or pathFail. Every
 * phase and finish method accepts a null DPath and then only logs. Logging goes through d and e,
 * which print only in debug builds. getErrorPro turns a Throwable into an "error" property for
 * pathFail.
 */
package com.alibaba.wireless.common.util.diagnose.base;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.logcenter.LogCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DiagnoseMonitor {
    /**
     * Created eagerly at class load; the instance holds no state, so every call resolves the
     * service again.
     */
    private static DiagnoseMonitor monitorInstance = new DiagnoseMonitor();

    public static DiagnoseMonitor instance() {
        return monitorInstance;
    }

    public void registerRecoverAction(RecoverAction action) {
        DiagnoseService diagnoseService = ServiceManager.get(DiagnoseService.class);
        if (diagnoseService == null) {
            return;
        }
        diagnoseService.registerRecoverAction(action);
    }

    public void registerCollectDiagnoseInfoAction(CollectDiagnoseInfoAction action) {
        DiagnoseService diagnoseService = ServiceManager.get(DiagnoseService.class);
        diagnoseService.registerCollectDiagnoseInfoAction(action);
    }

    /**
     * Returns null when the service is not registered or refuses to create the module, and
     * getDPath then passes that null on to its caller.
     */
    private DPage getMonitorPage(String pageName, String moduleName) {
        DiagnoseService iPandora = ServiceManager.get(DiagnoseService.class);
        if (iPandora == null) {
            return null;
        }
        DModule module = iPandora.createModule(moduleName);
        if (module == null) {
            return null;
        }
        return module.createPage(pageName);
    }

    public static void cancelPath(DPath dPath) {
        if (dPath != null) {
            dPath.cancel();
        }
    }

    public DPath getDPath(String pageName, String moduleName) {
        return getDPath(null, pageName, moduleName);
    }

    /**
     * father must be non-null; the new path reuses its page and module names under the new
     * pathName.
     */
    public DPath getDPath(String pathName, DPath father) {
        return getDPath(pathName, father.getPageName(), father.getModuleName());
    }

    public DPath getDPath(String pathName, String pageName,
                          String moduleName) {
        DPage page = getMonitorPage(pageName, moduleName);
        if (page == null) {
            return null;
        }
        // A null or empty pathName falls back to the unnamed createPath overload.
        if (TextUtils.isEmpty(pathName)) {
            return page.createPath();
        }
        return page.createPath(pathName);
    }

    public void startPhase(DPath dPath, String phaseName) {
        startPhase(dPath, phaseName, null);
    }

    /**
     * Entries are written to the path before startPhase runs, so they are recorded ahead of the
     * new phase. Properties is a Hashtable and holds no null keys or values, so the toString calls
     * do not meet null.
     */
    public void startPhase(DPath dPath, String phaseName, Properties properties) {

        if (properties != null) {

            for (Map.Entry<Object, Object> pro : properties.entrySet()) {
                if (dPath != null) {
                    dPath.d(pro.getKey().toString(), pro.getValue().toString());
                }
                // Runs even when dPath is null, so debug builds still show the values.
                d("DIAGNOSE startPhase " + phaseName, pro.getKey().toString() + "->" + pro.getValue().toString());
            }

        }
        if (null != dPath) {
            dPath.startPhase(phaseName);
        }


    }

    /**
     * Records the entries on the path like startPhase does, but starts no phase and does not
     * finish the path.
     */
    public void diagnose(DPath dPath, String phaseName, Properties properties) {
        if (properties != null) {
            for (Map.Entry<Object, Object> pro : properties.entrySet()) {
                if (dPath != null) {
                    dPath.d(pro.getKey().toString(), pro.getValue().toString());
                }

                d("DIAGNOSE diagnose " + phaseName, pro.getKey().toString() + "->" + pro.getValue().toString());
            }

        }
    }

    public void pathSuccess(DPath dPath) {
        if (null != dPath) {
            dPath.finish(true);
        }
    }

    /**
     * The entries are recorded first and the path is finished with false last. The debug line
     * joins key and value with no separator, unlike the "->" used by startPhase and diagnose.
     */
    public void pathFail(DPath dPath, String phaseName,
                         Properties properties) {
        if (properties != null) {
            for (Map.Entry<Object, Object> pro : properties.entrySet()) {
                if (dPath != null) {
                    dPath.d(pro.getKey().toString(), pro.getValue().toString());
                }
                e("DIAGNOSE pathFail " + phaseName, pro.getKey().toString() + pro.getValue().toString());
            }
        }
        if (dPath != null) {
            dPath.finish(false);
        }

    }

    /**
     * A null throwable gives a null error string, which DiagnoseProperties.put drops, so the
     * result is then an empty Properties.
     */
    public static Properties getErrorPro(String phase, Throwable throwable) {
        String error = getExceptionMsg(phase, throwable);
        Properties properties = new DiagnoseProperties();
        properties.put("error", error);
        return properties;
    }

    /**
     * d and e check Global.isDebug on every call, so release builds print nothing.
     */
    public static void d(String phase, String msg) {
        if (Global.isDebug()) {
            Log.d(phase, msg);
        }
    }

    public static void e(String phase, String msg) {
        if (Global.isDebug()) {
            Log.e(phase, msg);
        }

    }

    /**
     * 作用：获取详细的异常堆栈信息
     *
     * @param exception 捕获到的异常信息
     * @return 记录异常信息的字符串
     */
    private static String getExceptionMsg(String tag, Throwable exception) {
        // For an exception with message "boom" and tag "load", the text starts
        // "\tload\tjava.lang.IllegalStateException  boom\r\n", followed by one "\tat  " line per
        // stack frame. A null message is appended as the text "null".
        if (exception == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String errorCause = exception.getMessage();
        String name = exception.getClass().getName();

        builder.append("\t");
        builder.append(tag);
        builder.append("\t");
        builder.append(name);
        builder.append("  ");
        builder.append(errorCause);
        builder.append("\r\n");
        StackTraceElement[] elements = exception.getStackTrace();
        // The whole trace is recorded even when the message is null or empty, so getErrorPro
        // always gets an "error" entry.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                builder.append("\tat  ");
                builder.append(elements[i]);
                builder.append("\r\n");
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns a raw map with exactly the keys "sysinfo", "rtinfo" and "logcat", filled from
     * LogCenter at the time of the call.
     */
    public static Map collectDiagnoseInfo() {
        Map result = new HashMap();
        String sysInfo = LogCenter.getInstance().getSysInfoData();
        String rtInfo = LogCenter.getInstance().getRtInfoData();
        String logCat = LogCenter.getInstance().getLogcatMsg();
        result.put("sysinfo", sysInfo);
        result.put("rtinfo", rtInfo);
        result.put("logcat", logCat);

        return result;
    }
}
