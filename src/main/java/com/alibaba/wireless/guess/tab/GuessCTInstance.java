package com.alibaba.wireless.guess.tab;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;

/**
 * The recommendation page's instance: a page instance that reads its layout protocol from the
 * given repertory (the guess repertory, which also keeps the last answer per scene).
 */
public class GuessCTInstance extends PageSDKInstance {

    public GuessCTInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }
}
