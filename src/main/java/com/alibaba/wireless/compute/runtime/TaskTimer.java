/*
 * Runs one Runnable on the shared handler after a delay that is 1500 ms longer than the time given
 * to setTimer; stopAndCleanTask removes it again.
 */
package com.alibaba.wireless.compute.runtime;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.Handler_;

public class TaskTimer {
    private long mTime;
    private Runnable mRunnable;
    public void setTimer(long time){
        //在给定时间上额外延迟1500毫秒
        mTime = time + 1500 ;
        Global.isDebug();
    }
    public void setRunnable(Runnable task){
        this.mRunnable = task ;
    }

    public void startTask(){
        if(mRunnable == null)
            return;
        // Example: setTimer(3000) posts after 4500 ms. If setTimer was never called, mTime is 0
        // and the task is posted with no delay.
        Handler_.getInstance().postDelayed(mRunnable,mTime);
    }

    public void stopAndCleanTask(){
        if(mRunnable == null)
            return;
        Handler_.getInstance().removeCallbacks(mRunnable);
    }
}
