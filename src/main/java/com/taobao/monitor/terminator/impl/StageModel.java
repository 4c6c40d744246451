// Stand-in for the white-page detector's page model (com.taobao.monitor.terminator.impl): gathers one
// page visit's stages and, on finish, analyses them and tells the stage observers.
package com.taobao.monitor.terminator.impl;

import java.util.Map;

public interface StageModel {

    void setPageType(String pageType);

    void setRedirectUrl(String redirectUrl);

    void addStageElement(StageElement stageElement);

    void finish();

    boolean hasErrorCode();

    void setDuration(long duration);

    void setAppearance(Map<String, ?> map);
}
