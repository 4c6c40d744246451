/*
 * Decides whether a scheme is allowed. A built-in set of schemes is merged with a comma-separated
 * list from online settings under the key schema_whitelist. A string passes if its trimmed form is
 * in the set. The online string is cached after the first non-empty fetch, and the set only grows.
 */
package com.alibaba.wireless.nav.util;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AliOnLineSettings;

import java.util.HashSet;
import java.util.Set;

//在线工具类，用于获取白名单信息
public class SchemaUtil {
    private final String SCHEMA_WHITELIST = "schema_whitelist";
    //diamond白名单构造
    private String mSchemaStr;
    private Set<String> schemaList = new HashSet<String>(){};


    private volatile static SchemaUtil instance;

    {
        schemaList.add("http");
        schemaList.add("https");
        schemaList.add("wireless1688");
        schemaList.add("microsupply1688");
        schemaList.add("alipays");
        schemaList.add("rap");
        schemaList.add("ut.YOUR_APP_KEY");
    }
    public static SchemaUtil getInstance() {
        if (null == instance) {
            synchronized (SchemaUtil.class) {
                instance = new SchemaUtil();
            }
        }
        return instance;
    }

    public String getSchemaListFromDM() {
        // An empty or null fetch is not cached, so the next call queries settings again.
        if (!TextUtils.isEmpty(mSchemaStr)) {
            return mSchemaStr;
        }
        mSchemaStr = AliOnLineSettings.instance().getOnlineEnvStr(SCHEMA_WHITELIST);
        return mSchemaStr;
    }


    public boolean judgeSchema(String string) {
        boolean ret = false;

        try {
            try {
                String diamonds = getSchemaListFromDM();
                if (!TextUtils.isEmpty(diamonds)) {
                    // Entries are not trimmed, so "http, rap" adds " rap" with a leading space.
                    String[] split = diamonds.split(",");
                    if(null != split)
                    {
                        for (int i = 0; i < split.length; i++)
                        {
                            if(!schemaList.contains(split[i]))
                            {
                                schemaList.add(split[i]);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failing fetch still falls through to a check against the schemes already in
                // the set.
                Log.e("Diamand", "get white list error", e);
            }
        } catch (Throwable e) {
        }

        // Only the input is trimmed, and matching is case-sensitive, so "HTTP" is rejected.
        if(schemaList.contains(string.trim()))
        {
            ret = true;
        }
        return ret;
    }
}
