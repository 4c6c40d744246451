package com.taobao.android.jarviswe.jsbridge;

import java.util.ArrayList;

/**
 * The debug page's bridge to the second-generation solutions: keeps the names of all of them.
 */
public class LoadBridgeV2 {

    private static LoadBridgeV2 instance;

    public ArrayList<String> mAllSolutionNames = new ArrayList<>();

    public static synchronized LoadBridgeV2 getInstance() {
        if (instance == null) {
            instance = new LoadBridgeV2();
        }
        return instance;
    }
}
