/*
 * Reports template lifecycle stages to a DinamicAppMonitor under the page "Dinamic": view
 * creation, data binding, parsing, event handling, template fetch, download, write and read. Each
 * track method returns at once when no monitor was given. Otherwise it builds a comma-separated
 * key=value argument string with createArg and appendStr and commits it. Success paths commit a
 * success alarm plus a timing counter, while failure paths commit only a fail alarm with the error
 * keys and descriptions. Parse and event tracking commit just the counter.
 */
package com.alibaba.wireless.roc.dinamicx;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;
import com.taobao.android.dinamic.dinamic.AbsDinamicMonitor;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.DinamicError;

public class DinamicMonitor extends AbsDinamicMonitor {
    private static final String PAGE = "Dinamic";
    private static final String TAG = "Dinamic_2";

    //记录错误和耗时情况;

    DinamicAppMonitor dinamicAppMonitor;

    /**
     * A null monitor is allowed; every track method then returns without doing anything.
     */
    public DinamicMonitor(DinamicAppMonitor appMonitor) {
        dinamicAppMonitor = appMonitor;
    }

    /**
     * Nothing is recorded before view creation; only the outcome is tracked, in trackCreateView.
     */
    @Override
    public void trackBeforeCreateView(String module,DinamicTemplate template) {

    }

    public void trackCreateView(String module,DinamicTemplate template, boolean isSuccess, DinamicError dinamicError, double time) {
        if (dinamicAppMonitor == null) {
            return;
        }
        // Example: template "a" with version "1" and module "m" gives
        // "templateName=a,templateVersion=1,module=m"; with a null template the result is only
        // "module=m".
        StringBuilder args = createArg(template);
        appendStr(args, "module", module);

        // Time is committed only on success, so failed attempts never appear in the timing
        // counter.
        if(isSuccess){
            dinamicAppMonitor.alarm_commitSuccess(PAGE,"CreateView", args.toString());
            dinamicAppMonitor.counter_commit(PAGE, "CreateView", args.toString(), time);
        } else {
            // Code and message stay empty when no error object is passed. The code is the error
            // map's key set in list form, such as "[k1, k2]".
            String errorCode = "";
            String errorMsg = "";
            if (dinamicError != null) {
                if (!dinamicError.isEmpty()) {
                    errorCode = dinamicError.getErrorMap().keySet().toString();
                }
                errorMsg = dinamicError.getAllErrorDescription();
            }

            dinamicAppMonitor.alarm_commitFail(PAGE, "CreateView", args.toString(), errorCode, errorMsg);
        }
    }

    /**
     * Like trackBeforeCreateView, this records nothing.
     */
    @Override
    public void trackBeforeBindData(String module,DinamicTemplate template) {

    }

    public void trackBindData(String module,DinamicTemplate template, boolean isSuccess, DinamicError dinamicError, double time) {
        if(dinamicAppMonitor == null){
            return;
        }
        StringBuilder args = createArg(template);
        appendStr(args, "module", module);

        // Same success/fail split as trackCreateView, under the BindData point.
        if(isSuccess){
            dinamicAppMonitor.alarm_commitSuccess(PAGE,"BindData", args.toString());
            dinamicAppMonitor.counter_commit(PAGE, "BindData", args.toString(), time);
        } else {
            String errorCode = "";
            String errorMsg = "";
            if (dinamicError != null) {
                if (!dinamicError.isEmpty()) {
                    errorCode = dinamicError.getErrorMap().keySet().toString();
                }
                errorMsg = dinamicError.getAllErrorDescription();
            }
            dinamicAppMonitor.alarm_commitFail(PAGE, "BindData", args.toString(), errorCode, errorMsg);
        }
    }

    /**
     * @param jsonString 解析数据
     */
    public void trackParseData(String module,String prefix, String jsonString, double time) {
        if(dinamicAppMonitor == null){
            return;
        }

        // There is no template here, so the builder starts empty and prefix comes first, as in
        // "prefix=p,module=m".
        StringBuilder args = new StringBuilder();
        appendStr(args, "prefix", prefix);
        appendStr(args, "module", module);
        dinamicAppMonitor.counter_commit(PAGE, "ParseData", args.toString(), time);

    }

    /**
     * Only a timing counter is committed; event handling has no success or fail alarm.
     */
    public void trackHandleEvent(String module,String identifier, double time) {
        if(dinamicAppMonitor == null){
            return;
        }
        StringBuilder args = new StringBuilder();
        appendStr(args, "identifier", identifier);
        appendStr(args, "module", module);

        dinamicAppMonitor.counter_commit(PAGE, "HandleEvent", args.toString(), time);
    }

    public void trackFetchExactTemplate(String module,DTemplateManager.CacheStrategy cacheStrategy, DinamicTemplate originalTemplate, DinamicTemplate exactTemplate, double time) {
        if (dinamicAppMonitor == null) {
            return;
        }
        StringBuilder args = createArg(exactTemplate);
        appendStr(args, "originalTemplateVersion", originalTemplate.version);
        appendStr(args, "module", module);
        // Any strategy other than STRATEGY_DEFAULT is reported as "1".
        appendStr(args, "cacheStrategy", cacheStrategy.equals(DTemplateManager.CacheStrategy.STRATEGY_DEFAULT) ? "0" : "1");

        if (exactTemplate != null) {
            //原始模版是预设模版 && 匹配模版不是预设模版
            boolean presetChange = originalTemplate.isPreset() && !exactTemplate.isPreset();
            //原始模版是预设模版, 或两者版本一致
            boolean versionMatch = originalTemplate.isPreset() || originalTemplate.version.equals(exactTemplate.version);

            // Worked cases: original preset and match preset gives success; original preset but
            // match not preset gives fail; neither preset with versions "1" and "1" gives success;
            // versions "1" and "2" give fail.
            if (versionMatch && !presetChange) {
                dinamicAppMonitor.alarm_commitSuccess(PAGE, "FetchExactTemplate", args.toString());
            } else {
                dinamicAppMonitor.alarm_commitFail(PAGE, "FetchExactTemplate", args.toString(), null, null);
            }
        }else{
            // No matching template also counts as a failure; the args then start with the original
            // version, because createArg returned an empty builder.
            dinamicAppMonitor.alarm_commitFail(PAGE, "FetchExactTemplate", args.toString(), null, null);
        }

        // Unlike the other track methods, this one commits the timing counter on both success and
        // failure.
        dinamicAppMonitor.counter_commit(PAGE, "FetchExactTemplate", args.toString(), time);
    }

    /**
     * Download, write and read tracking follow the same success/fail pattern as trackCreateView,
     * each under its own point name.
     */
    public void trackDownloadTemplate(String module,DinamicTemplate template, boolean isSuccess, DinamicError dinamicError, double time) {
        if(dinamicAppMonitor == null){
            return;
        }

        StringBuilder args = createArg(template);
        appendStr(args, "module", module);

        if(isSuccess){
            dinamicAppMonitor.alarm_commitSuccess(PAGE,"DownloadTemplate", args.toString());
            dinamicAppMonitor.counter_commit(PAGE, "DownloadTemplate", args.toString(), time);
        } else {
            String errorCode = "";
            String errorMsg = "";
            if (dinamicError != null) {
                if (!dinamicError.isEmpty()) {
                    errorCode = dinamicError.getErrorMap().keySet().toString();
                }
                errorMsg = dinamicError.getAllErrorDescription();
            }

            dinamicAppMonitor.alarm_commitFail(PAGE, "DownloadTemplate", args.toString(), errorCode, errorMsg);
        }
    }

    public void trackWriteTemplate(String module,DinamicTemplate template, boolean isSuccess, DinamicError dinamicError, double time) {
        if(dinamicAppMonitor == null){
            return;
        }
        StringBuilder args = createArg(template);
        appendStr(args, "module", module);
        if(isSuccess){
            dinamicAppMonitor.alarm_commitSuccess(PAGE,"WriteTemplate", args.toString());
            dinamicAppMonitor.counter_commit(PAGE, "WriteTemplate", args.toString(), time);
        } else {
            String errorCode = "";
            String errorMsg = "";
            if (dinamicError != null) {
                if (!dinamicError.isEmpty()) {
                    errorCode = dinamicError.getErrorMap().keySet().toString();
                }
                errorMsg = dinamicError.getAllErrorDescription();
            }
            dinamicAppMonitor.alarm_commitFail(PAGE, "WriteTemplate", args.toString(), errorCode, errorMsg);
        }

    }

    public void trackReadTemplate(String module,DinamicTemplate template, boolean isSuccess, DinamicError dinamicError, double time) {
        if(dinamicAppMonitor == null){
            return;
        }
        StringBuilder args = createArg(template);
        appendStr(args, "module", module);
        if(isSuccess){
            dinamicAppMonitor.alarm_commitSuccess(PAGE,"ReadTemplate", args.toString());
            dinamicAppMonitor.counter_commit(PAGE, "ReadTemplate", args.toString(), time);

        } else {
            String errorCode = "";
            String errorMsg = "";
            if (dinamicError != null) {
                if (!dinamicError.isEmpty()) {
                    errorCode = dinamicError.getErrorMap().keySet().toString();
                }
                errorMsg = dinamicError.getAllErrorDescription();
            }
            dinamicAppMonitor.alarm_commitFail(PAGE, "ReadTemplate", args.toString(), errorCode, errorMsg);
        }

    }

    /**
     * Produces "[tag]:event|" followed by a JSON object with the template name, its version and,
     * when given, the error; with a null template only the prefix is returned.
     */
    private String buildRemoteLogContent(String tag,String event, DinamicTemplate template,String errorInfo){
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(tag);
        sb.append("]:");
        sb.append(event);
        sb.append("|");
        if(template == null){
            return sb.toString();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("template",template.name);
        jsonObject.put("version",template.version);
        if(errorInfo != null){
            jsonObject.put("error",errorInfo);
        }
        return sb.append(jsonObject.toJSONString()).toString();
    }

    private StringBuilder createArg(DinamicTemplate template){
        // A null template yields an empty builder, so the first appendStr adds no leading comma.
        if(template == null){
            return new StringBuilder();
        }
        StringBuilder args = new StringBuilder();
        args.append("templateName=")
                .append(template.name)
                .append(",templateVersion=")
                .append(template.version);
        return args;
    }

    private StringBuilder appendStr(StringBuilder builder,String key, String value){
        // A null builder is replaced by a new one that only the return value carries; the callers
        // here always pass a builder and ignore the return value.
        if(builder == null){
            builder = new StringBuilder();
        }
        // A comma separates pairs only after the first one.
        if(builder.length() > 0){
            builder.append(",");
        }
        // String.format writes a null value as the text "null".
        builder.append(String.format("%s=%s",key,value));
        return builder;
    }
}
