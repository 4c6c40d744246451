package com.alibaba.wireless.event.handler.app.aso;

import java.io.Serializable;

/**
 * The app-store rating prompt's config (switches, text, how often it may show) and its counters,
 * stored through MarketPrefUtil.
 */
public class MarketModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private boolean masterSwitch;
    private boolean mainSwitch;
    private boolean mainTradeSwitch;
    private int countEveryDay;
    private long intervalTime;
    private int countHasShow;
    private long lastShowTime;
    private long lastGoodCommentTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isMasterSwitch() {
        return masterSwitch;
    }

    public void setMasterSwitch(boolean masterSwitch) {
        this.masterSwitch = masterSwitch;
    }

    public boolean isMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(boolean mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    public boolean isMainTradeSwitch() {
        return mainTradeSwitch;
    }

    public void setMainTradeSwitch(boolean mainTradeSwitch) {
        this.mainTradeSwitch = mainTradeSwitch;
    }

    public int getCountEveryDay() {
        return countEveryDay;
    }

    public void setCountEveryDay(int countEveryDay) {
        this.countEveryDay = countEveryDay;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getCountHasShow() {
        return countHasShow;
    }

    public void setCountHasShow(int countHasShow) {
        this.countHasShow = countHasShow;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public long getLastGoodCommentTime() {
        return lastGoodCommentTime;
    }

    public void setLastGoodCommentTime(long lastGoodCommentTime) {
        this.lastGoodCommentTime = lastGoodCommentTime;
    }
}
