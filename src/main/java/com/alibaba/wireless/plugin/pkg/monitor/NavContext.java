package com.alibaba.wireless.plugin.pkg.monitor;

import android.content.Context;

import com.alibaba.wireless.divine.model.DPath;

/**
 * One plug-in navigation as the monitor follows it: where it started and its diagnostic path.
 */
public class NavContext {
    public Context mContext;
    public DPath mDPath;
}
