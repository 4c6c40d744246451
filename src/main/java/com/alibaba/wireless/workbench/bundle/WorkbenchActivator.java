package com.alibaba.wireless.workbench.bundle;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IlocalBundleActivator;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;

/**
 * Starts the workbench bundle: registers WorkbenchImpl as the IWorkbench service.
 */
public class WorkbenchActivator implements IlocalBundleActivator {

    @Override
    public void localBundleInit() {
        ApplicationBundleContext.getInstance().addService(IWorkbench.class, new WorkbenchImpl());
    }
}
