/*
 * Routes diagnostics to the DiagnoseService found through ServiceManager, reached through a lazily
 * created shared instance. getDPath creates a module, a page in it and a path. startPhase and
 * diagnose pass each Properties entry to the path and log it under the phase tag, and pathSuccess
 * or pathFail close the path by calling finish with true or false. Every method still logs when
 * the path is null, and getDPath returns null when the service or module is missing. getErrorPro
 * packs a throwable into Properties for these calls.
 */
package com.alibaba.wireless.roc.diagnose;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class DiagnoseMonitor {
    private static DiagnoseMonitor monitorInstance;
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DiagnoseMonitor instance() {
        if (monitorInstance == null) {
            monitorInstance = new DiagnoseMonitor();
        }
        return monitorInstance;
    }

    public void registerRecoverAction(RecoverAction recoverAction){
      // Like getMonitorPage, this does nothing when the DiagnoseService is missing.
      DiagnoseService service = ServiceManager.get(DiagnoseService.class);
        if (service == null) {
            return;
        }
        service.registerRecoverAction(recoverAction);
    }


    /**
     * Asks the service for the module and page by name on each call; a null service or null module
     * gives null.
     */
    private DPage getMonitorPage(String pageName, String moduleName){
        DiagnoseService service = ServiceManager.get(DiagnoseService.class);
        if (service == null) {
            return null;
        }

        DModule module = service.createModule(moduleName);
        if (module == null) {
            return null;
        }
        return module.createPage(pageName);
    }

    public DPath getDPath(String pageName,String moduleName){
        // Passes a null tid, which selects the no-argument createPath.
        return getDPath(null,pageName,moduleName);
    }

    public DPath getDPath(String tid,String pageName,String moduleName){
        DPage page = getMonitorPage(pageName,moduleName);
        if(page == null){
            return null;
        }
        // A null or empty tid falls back to createPath() without an id.
        return TextUtils.isEmpty(tid)?page.createPath():page.createPath(tid);
    }

    public void startPhase(DPath path,String phase, Properties pro){
        if(pro != null){
            Iterator<Map.Entry<Object,Object>> iterator = pro.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<Object,Object> entry = iterator.next();
                if (path != null) {
                    path.d(entry.getKey().toString(), entry.getValue().toString());
                }

                // Logged as "key->value" through d, with the phase as the tag.
                d(phase, entry.getKey().toString() + "->" + entry.getValue().toString());
            }
        }
        if (path != null) {
            // The phase is started only after all entries are recorded on the path.
            path.startPhase(phase);
        }
    }



    /**
     * Records and logs entries the same way startPhase does, but starts no phase.
     */
    public void diagnose(DPath path , String phase, Properties pro){

        if(pro != null){
            Iterator<Map.Entry<Object,Object>> iterator = pro.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<Object,Object> entry = iterator.next();

                if (path != null) {
                    path.d(entry.getKey().toString(), entry.getValue().toString());
                }
                d(phase, entry.getKey().toString() + "->" + entry.getValue().toString());
            }
        }

    }
    public void pathSuccess(DPath path){
        if (path != null) {
            path.finish(true);
        }
    }

    public void pathFail(DPath path,String phase,Properties pro){

        if(pro != null){
            Iterator<Map.Entry<Object,Object>> iterator = pro.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<Object,Object> entry = iterator.next();
                if (path != null) {
                    path.d(entry.getKey().toString(), entry.getValue().toString());
                }
                // Logged through e with key and value joined directly, without the "->" used by
                // startPhase and diagnose.
                e(phase, entry.getKey().toString() + entry.getValue().toString());
            }
        }

        if (path != null) {
            // The path is finished as failed only after its entries are recorded.
            path.finish(false);
        }

    }



    /**
     * d forwards to Log.d and e to Log.e, so callers can log without a path.
     */
    public static void  d(String tag, String message) {
        Log.d(tag, message);
    }


    public static void  e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * The error entry is omitted when the throwable or its message is absent, since Properties
     * rejects null values.
     */
    public static Properties getErrorPro(String error,Throwable e){
        String msg = getExceptionMsg(error,e);
        Properties properties = new Properties();
        if (msg != null) {
            properties.put("error",msg);
        }
        return properties;
    }

    /**
     * Builds "\t<tag>\t<class name>  <message>\r\n" followed by one "\tat  <frame>\r\n" line per
     * stack frame. For tag "load" and new IllegalStateException("x"), the first line is
     * "\tload\tjava.lang.IllegalStateException  x". A null throwable, or a null or empty message,
     * gives null.
     */
    private static String getExceptionMsg(String tag,Throwable t) {
        if (t == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String message = t.getMessage();
        String name = t.getClass().getName();
        builder.append("\t").append(tag).append("\t").append(name).append("  ").append(message).append("\r\n");
        StackTraceElement[] elements = t.getStackTrace();
        if (message != null && message.length() != 0) {
            int len = elements.length;
            for (int i = 0; i < len; i++) {
                builder.append("\tat  ").append(elements[i]).append("\r\n");
            }
        } else {
            return null;
        }
        return builder.toString();
    }
}
