/*
 * Page instance that sets its container type to "FindFactoryPage" right after the parent
 * constructor runs, in both the context-only and the context-with-repertory constructors.
 */
package com.alibaba.wireless.home.findfactory;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

public class FindFactoryCTInstance extends PageSDKInstance {
    public FindFactoryCTInstance(Context context) {
        super(context);
        init();
    }

    public FindFactoryCTInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        init();
    }

    private void init() {
        this.mContainerType = "FindFactoryPage";
    }
}
