package com.taobao.mira.core.context;

import android.content.Context;

import com.taobao.mira.core.context.modle.BroadCasterInfo;
import com.taobao.mira.core.context.modle.ItemInfo;
import com.taobao.mira.core.context.modle.LiveRoomInfo;

import java.util.ArrayList;
import java.util.List;

/** What one engine knows of its live room: broadcaster, room, items and its extra settings. */
public class MiraContext {

    private final Context mContext;
    private BroadCasterInfo mBroadCasterInfo;
    private LiveRoomInfo mLiveRoomInfo;
    private final List<ItemInfo> mItems = new ArrayList<>();
    private String mASRExt;
    private String mTimemovingPM;

    public MiraContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public BroadCasterInfo getBroadCasterInfo() {
        return mBroadCasterInfo;
    }

    public void setBroadCasterInfo(BroadCasterInfo broadCasterInfo) {
        mBroadCasterInfo = broadCasterInfo;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return mLiveRoomInfo;
    }

    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        mLiveRoomInfo = liveRoomInfo;
    }

    public synchronized void addItems(List<ItemInfo> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public synchronized List<ItemInfo> getItems() {
        return new ArrayList<>(mItems);
    }

    public void setASRExt(String text) {
        mASRExt = text;
    }

    public void setTimemovingPM(String timemovingPM) {
        mTimemovingPM = timemovingPM;
    }
}
