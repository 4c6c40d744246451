/*
 * Variant of LogModel that carries a code, an argument map and a page name in place of a message
 * text.
 */
package com.alibaba.wireless.dlog.model;

import java.util.Map;

public class SubLogModel extends LogModel {

    private String code;
    private Map<String, String> args;
    private String pageName;

    public SubLogModel(String level, String module, String logTrace, String tag, String code, Map<String, String> args,
                       String pageName) {
        // The msg field is always null, so getMsg() returns null for every SubLogModel.
        super(level, module, logTrace, tag, null);
        this.code = code;
        // The map reference is stored directly, so later changes by the caller are seen through
        // getArgs().
        this.args = args;
        this.pageName = pageName;
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    public String getPageName() {
        return pageName;
    }
}
