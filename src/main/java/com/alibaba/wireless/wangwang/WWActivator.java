package com.alibaba.wireless.wangwang;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

/**
 * The IM bundle built into the app: at each start it registers its IWW service, which the rest of
 * the app looks up through ApplicationBundleContext.
 */
public class WWActivator implements IlocalBundleActivator {

    @Override
    public void localBundleInit() {
        WWImpl ww = new WWImpl();
        ApplicationBundleContext.getInstance().recordBundle(ww.getLocation(), WWActivator.class.getClassLoader());
        ApplicationBundleContext.getInstance().addService(IWW.class, ww);
    }
}
