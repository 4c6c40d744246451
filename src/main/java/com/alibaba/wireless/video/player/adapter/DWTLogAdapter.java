/*
 * Forwards the player's log calls to TBDWLogUtils at matching levels, all under one tag.
 */
package com.alibaba.wireless.video.player.adapter;

import com.alibaba.wireless.video.util.TBDWLogUtils;
import com.taobao.adapter.ITLogAdapter;

public class DWTLogAdapter implements ITLogAdapter{
    private String mToken = "";

    public DWTLogAdapter(){
        // Wraps the construction time in ## markers and prefixes every message with it, so lines
        // from one adapter instance can be grouped.
        mToken = "##" + System.currentTimeMillis() + "##";
    }

    @Override
    public void tlogE(String msg) {
        TBDWLogUtils.tlogE("TBDWInstance", mToken + msg);
    }

    @Override
    public void tlogI(String msg) {
        TBDWLogUtils.tlogI("TBDWInstance", mToken + msg);
    }

    @Override
    public void tlogD(String msg) {
        TBDWLogUtils.tlogD("TBDWInstance", mToken + msg);
    }

    @Override
    public void tlogW(String msg) {
        TBDWLogUtils.tlogW("TBDWInstance", mToken + msg);
    }
}
