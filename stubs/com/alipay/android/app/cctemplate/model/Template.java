// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// a pay page template.
package com.alipay.android.app.cctemplate.model;

public class Template {
    public String tplId;
    public String time;
    public String tag;
    public String data;
    public String html;
    public String name;
    public String tplVersion;
    public String format;
    public String publishVersion;
}
