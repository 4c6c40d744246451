/*
 * Tracks recently created activities through weak references and caps the list at MAX_ACT_SIZE.
 * The oldest live activities beyond the cap go to mFinishList for a subclass to finish.
 * onActivityFinish and onActivityDestory remove the given activity, along with entries the GC has
 * cleared. The constructor calls the overridable init, so a subclass's init runs before that
 * subclass's own field initializers.
 */
package com.alibaba.wireless.detail.core.manager;

import android.app.Activity;

import com.alibaba.wireless.detail.core.IActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Activity 管理器 基类
 */
public abstract class BaseActivityManager implements IActivityManager {

    protected static final int MAX_ACT_SIZE = 5;

    /**
     * Tracked activities in creation order, oldest at index 0.
     */
    public List<WeakReference<? extends Activity>> mActs;
    /**
     * Filled here and drained from index 0 by the subclass.
     */
    public List<WeakReference<? extends Activity>> mFinishList;

    public BaseActivityManager() {
        init();
    }

    protected void init() {
        mActs = new ArrayList<WeakReference<? extends Activity>>(MAX_ACT_SIZE + 1);
        mFinishList = new ArrayList<WeakReference<? extends Activity>>();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // When the list already holds more than 5, the new activity is not added and only cleared
        // references are pruned. Otherwise it is added, so a sixth activity makes the size 6 and
        // the trim below handles the overflow.
        if (mActs.size() > MAX_ACT_SIZE) {
            // 没有Activity回收到MAX_ACT_SIZE个以内,检查一遍，如果有被回收的Activity，直接移除
            Iterator<WeakReference<? extends Activity>> iterator = mActs.iterator();
            while (iterator.hasNext()) {
                WeakReference<? extends Activity> actRef = iterator.next();
                if (actRef == null || actRef.get() == null) {
                    iterator.remove();
                    AMLog.e("Activity Recycler By GC : " + getActStr(activity));
                }
            }
        } else {
            mActs.add(new WeakReference<Activity>(activity));
            AMLog.e("Activity Add To List : " + getActStr(activity) + "/" + mActs.size());
        }
        int size = mActs.size();
        if (size > MAX_ACT_SIZE) {
            // The number to drop from the front: a size of 6 gives 1. Cleared references are
            // dropped without being queued.
            int offset = size - MAX_ACT_SIZE;
            while (offset > 0) {
                WeakReference<? extends Activity> actRef = mActs.remove(0);
                if (actRef != null && actRef.get() != null) {
                    mFinishList.add(actRef);
                    AMLog.e("Activity Add To Finish List : " + getActStr(actRef.get()));
                }
                --offset;
            }
        }
    }

    /**
     * Class name with the hashCode in brackets, used for log lines.
     */
    protected static String getActStr(Activity act) {
        StringBuilder sb = new StringBuilder();
        sb.append(act.getClass().getName());
        sb.append("[");
        sb.append(act.hashCode());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void onActivityFinish(Activity activity) {
        removeActivityFromList(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityDestory(Activity activity) {
        removeActivityFromList(activity);
    }

    /**
     * Walks the whole list, dropping cleared references and any entry holding this activity.
     */
    private void removeActivityFromList(Activity activity) {
        Iterator<WeakReference<? extends Activity>> iterator = mActs.iterator();
        while (iterator.hasNext()) {
            WeakReference<? extends Activity> actRef = iterator.next();
            if (actRef == null || actRef.get() == null) {
                iterator.remove();
                AMLog.e("Activity Recycler By GC : " + getActStr(activity));
            }
            if (activity == actRef.get()) {
                iterator.remove();
                AMLog.e("Activity Finished, Remove From List : " + getActStr(activity));
            }
        }
    }
}
