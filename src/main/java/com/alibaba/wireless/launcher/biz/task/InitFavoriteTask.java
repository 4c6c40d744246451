/*
 * Startup task whose run ignores both the application and the extras and only calls
 * FavoriteInit.init().
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.favorite.FavoriteInit;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitFavoriteTask extends TaggedTask{

    public InitFavoriteTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extras) {
        FavoriteInit.init();
    }
}
