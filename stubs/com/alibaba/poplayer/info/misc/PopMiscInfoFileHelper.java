// Stand-in for the PopLayer SDK's percent gray-release records (com.alibaba.poplayer.info.misc): kept in one file in
// the app's files folder, which the SDK stand-in never writes, so it stays empty until a test writes it.
package com.alibaba.poplayer.info.misc;

import com.alibaba.poplayer.PopLayer;

import java.io.File;

public class PopMiscInfoFileHelper {

    private static final PopMiscInfoFileHelper INSTANCE = new PopMiscInfoFileHelper();

    public static PopMiscInfoFileHelper instance() {
        return INSTANCE;
    }

    public String getFilePath() {
        return new File(PopLayer.getReference().getApp().getFilesDir(), "poplayer_misc").getPath();
    }

    public void clearConfigPercentInfo() {
        new File(getFilePath()).delete();
    }
}
