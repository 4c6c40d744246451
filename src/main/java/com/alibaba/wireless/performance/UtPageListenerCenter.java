/*
 * Fans page-leave events from DataTrack out to registered listeners. The single eagerly built
 * instance registers itself with DataTrack in its constructor, so the first use of the class wires
 * it in. PerformanceTrack adds and removes itself through the synchronized add and remove methods.
 */
package com.alibaba.wireless.performance;

import android.view.View;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.core.DataTrackEventListener;

import java.util.ArrayList;
import java.util.Map;

public class UtPageListenerCenter implements DataTrackEventListener {

    /**
     * Registration order is the order in which pageLeave reaches listeners; entries are unique.
     */
    private ArrayList<DataTrackEventListener> mPageChangerListeners;

    private static UtPageListenerCenter instance = new UtPageListenerCenter();

    public static UtPageListenerCenter getInstance() {
        return instance;
    }

    private UtPageListenerCenter() {
        mPageChangerListeners = new ArrayList<>();
        DataTrack.getInstance().setDataTrackEventListener(this);
    }

    public synchronized void addPageChangerListener(DataTrackEventListener pageChangerListener) {
        if (null == pageChangerListener) {
            return;
        }
        // A listener already present is not added again, so one pageLeave call reaches it once.
        if (!mPageChangerListeners.contains(pageChangerListener)) {
            this.mPageChangerListeners.add(pageChangerListener);
        }
    }

    public synchronized void removePageChangerListener(DataTrackEventListener pageChangerListener) {
        if (null == pageChangerListener) {
            return;
        }
        this.mPageChangerListeners.remove(pageChangerListener);
    }

    /**
     * Holds the lock while calling listeners, so adds and removes from other threads wait until
     * dispatch ends.
     */
    @Override
    public synchronized void pageLeave(Object page, String oriPageName) {
        int size = this.mPageChangerListeners.size();
        for (int i = 0; i < size; i++) {
            DataTrackEventListener listener = this.mPageChangerListeners.get(i);
            if (null != listener) {
                listener.pageLeave(page, oriPageName);
            }
        }
    }


    /**
     * Only pageLeave is forwarded; the other events are dropped here.
     */
    @Override
    public void viewAppear(String page, String arg, Map<String, String> map, View view) {

    }

    @Override
    public void viewDisappear(String page, String arg, Map<String, String> map, View view) {

    }

    @Override
    public void viewClick(String page, String controlName, Map<String, String> map) {

    }

    @Override
    public void pageEnter(Object page, String oriPageName) {

    }
}
