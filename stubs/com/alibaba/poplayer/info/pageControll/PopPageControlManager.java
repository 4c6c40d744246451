// Stand-in for the PopLayer SDK's page exposure control records (com.alibaba.poplayer.info.pageControll): kept in one file in
// the app's files folder, which the SDK stand-in never writes, so it stays empty until a test writes it.
package com.alibaba.poplayer.info.pageControll;

import com.alibaba.poplayer.PopLayer;

import java.io.File;

public class PopPageControlManager {

    private static final PopPageControlManager INSTANCE = new PopPageControlManager();

    public static PopPageControlManager instance() {
        return INSTANCE;
    }

    public String getFilePath() {
        return new File(PopLayer.getReference().getApp().getFilesDir(), "poplayer_page_control").getPath();
    }

    public void clearAll() {
        new File(getFilePath()).delete();
    }
}
