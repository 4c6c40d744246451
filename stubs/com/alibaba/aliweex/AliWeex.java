// Stand-in for the AliWeex SDK (com.alibaba.aliweex): keeps the adapters the app hands to Weex at
// its start and hands them to the modules that ask; no config adapter is handed in, so that getter
// answers null and callers keep their defaults.
package com.alibaba.aliweex;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.alibaba.aliweex.adapter.ITBPageInfoModuleAdapter;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;

public class AliWeex {
    private static final AliWeex sInstance = new AliWeex();

    public static AliWeex getInstance() {
        return sInstance;
    }

    public IConfigAdapter getConfigAdapter() {
        return null;
    }

    private IEventModuleAdapter eventModuleAdapter;
    private INavigationBarModuleAdapter navigationBarModuleAdapter;
    private IShareModuleAdapter shareModuleAdapter;
    private ITBPageInfoModuleAdapter pageInfoModuleAdapter;
    private IUserModuleAdapter userModuleAdapter;

    public IEventModuleAdapter getEventModuleAdapter() {
        return eventModuleAdapter;
    }

    public void setEventModuleAdapter(IEventModuleAdapter adapter) {
        eventModuleAdapter = adapter;
    }

    public INavigationBarModuleAdapter getNavigationBarModuleAdapter() {
        return navigationBarModuleAdapter;
    }

    public void setNavigationBarModuleAdapter(INavigationBarModuleAdapter adapter) {
        navigationBarModuleAdapter = adapter;
    }

    public IShareModuleAdapter getShareModuleAdapter() {
        return shareModuleAdapter;
    }

    public void setShareModuleAdapter(IShareModuleAdapter adapter) {
        shareModuleAdapter = adapter;
    }

    public ITBPageInfoModuleAdapter getPageInfoModuleAdapter() {
        return pageInfoModuleAdapter;
    }

    public void setPageInfoModuleAdapter(ITBPageInfoModuleAdapter adapter) {
        pageInfoModuleAdapter = adapter;
    }

    public IUserModuleAdapter getUserModuleAdapter() {
        return userModuleAdapter;
    }

    public void setUserModuleAdapter(IUserModuleAdapter adapter) {
        userModuleAdapter = adapter;
    }
}
