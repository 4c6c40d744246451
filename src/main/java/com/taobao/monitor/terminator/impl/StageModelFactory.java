// Stand-in for the white-page detector's page model factory (com.taobao.monitor.terminator.impl).
package com.taobao.monitor.terminator.impl;

public class StageModelFactory {

    public static StageModel createStageModel(String pageName, String url) {
        return new StageModelImpl(pageName, url);
    }
}
