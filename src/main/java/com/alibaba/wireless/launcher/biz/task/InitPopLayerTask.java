/*
 * Startup task that sets up the pop-layer. It adds a local data source at index 0 of the shared
 * data source manager, sets up a TBPopLayer with the application, then asks the local source to
 * load a JS bundle from a fixed URL.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.LocalPopLayerDataSource;
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerDataSourcManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.TBPopLayer;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitPopLayerTask extends TaggedTask {
    public InitPopLayerTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        LocalPopLayerDataSource localPopLayerDataSource = new LocalPopLayerDataSource();
        PopLayerDataSourcManager.getInstance().addDataSource(0, localPopLayerDataSource);
        TBPopLayer tbPopLayer = new TBPopLayer();
        tbPopLayer.setup(application);
        // A failure while loading the bundle is only logged, so run still returns normally after
        // setup is done.
        try {
            localPopLayerDataSource.loadJSBundle("https://air.portal.example/apps/mobile-group/newer-weex-poplayer/index.html?wh_weex=true");
        }catch (Exception e){
            PopLayerLog.Loge(e.toString());
        }
    }
}
