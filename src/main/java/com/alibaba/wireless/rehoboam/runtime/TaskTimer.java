/*
 * Posts one runnable to a shared handler after a delay and can remove it again; startTask and
 * stopAndCleanTask do nothing until setRunnable supplies a runnable.
 */
package com.alibaba.wireless.rehoboam.runtime;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.Handler_;

public class TaskTimer {

    private long mTime;

    public void setRunnable(Runnable mRunnable) {
        this.mRunnable = mRunnable;
    }

    private Runnable mRunnable;

    /**
     * A time of 3000 ms becomes a 4500 ms delay.
     */
    public void setTimer(long time){

        //延时额外加上1500毫秒
        mTime = time + 1500;
        Global.isDebug();
    }

    public void startTask(){
        if(mRunnable == null){
            return;
        }
        Handler_.getInstance().postDelayed(mRunnable,mTime);
    }

    public void stopAndCleanTask(){
        if(mRunnable == null){
            return;
        }
        Handler_.getInstance().removeCallbacks(mRunnable);
    }
}
