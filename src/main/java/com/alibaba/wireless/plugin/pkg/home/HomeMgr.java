/*
 * Tracks the lifecycle of a single home Activity and relays each lifecycle callback to every
 * registered HomeListener. Each relaying method except onAfterSplash first records a numeric
 * state: 1 on create, 2 on resume, 4 on pause and 5 on destroy. isHomeActive and isHomeAlive
 * combine that state with the Activity handed in through setHomeActivity and its finishing flag.
 * setHomeActivity must have been called for either query to return true, and onDestory drops the
 * Activity after the listeners have run.
 */
package com.alibaba.wireless.plugin.pkg.home;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeMgr implements HomeListener , IHomeMgr{

    /**
     * State read by the two queries: 0 until the first onCreate, then 1, 2, 4 or 5 as written by
     * onCreate, onResume, onPause and onDestory.
     */
    private int mSTATE = 0;
    private Activity mHomeAct;
    /**
     * Guarded by its own monitor; callbacks run while the lock is held. The list is copy-on-write,
     * so each loop walks a snapshot and a listener that registers or unregisters from inside a
     * callback on the same thread does not disturb the iteration.
     */
    private final List<HomeListener> mHomeListener = new CopyOnWriteArrayList<HomeListener>();
    private static HomeMgr sInstance;

    private HomeMgr() {

    }

    /**
     * The second null check runs inside the class lock, so two threads that both saw null still
     * create only one instance.
     */
    public static HomeMgr getInstance() {
        if (sInstance == null) {
            synchronized (HomeMgr.class) {
                if (sInstance == null) {
                    sInstance = new HomeMgr();
                }
            }
        }
        return sInstance;
    }


    public void registeHomeListener(HomeListener listener) {
        // The contains check and the add share one lock, so registering the same listener twice
        // still gets it notified once.
        synchronized (mHomeListener) {
            if (!mHomeListener.contains(listener)) {
                mHomeListener.add(listener);
            }
        }
    }

    public void unregisteHomeListener(HomeListener listener) {
        synchronized (mHomeListener) {
            mHomeListener.remove(listener);
        }
    }

    @Override
    public void onCreate() {
        // The state is written before the loop, so a listener that queries this manager from
        // inside its callback already sees the new state.
        mSTATE = 1;
        synchronized (mHomeListener) {
            for (HomeListener listener : mHomeListener) {
                listener.onCreate();
            }
        }
    }

    @Override
    public void onAfterSplash() {
        // Only relays the event; the state keeps whatever the last callback set.
        synchronized (mHomeListener) {
            for (HomeListener listener : mHomeListener) {
                listener.onAfterSplash();
            }
        }
    }

    @Override
    public void onResume(boolean first) {
        mSTATE = 2;
        synchronized (mHomeListener) {
            for (HomeListener listener : mHomeListener) {
                listener.onResume(first);
            }
        }
    }

    @Override
    public void onPause() {
        mSTATE = 4;
        synchronized (mHomeListener) {
            for (HomeListener listener : mHomeListener) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onDestory() {
        mSTATE = 5;
        synchronized (mHomeListener) {
            for (HomeListener listener : mHomeListener) {
                listener.onDestory();
            }
        }
        // Cleared only after the listeners ran; with no Activity, both queries and getHomeActivity
        // report no home until setHomeActivity supplies one again.
        mHomeAct = null;
    }

    @Override
    public void setHomeActivity(Activity act) {
        mHomeAct = act;
    }

    @Override
    public boolean isHomeActive() {
        // Active means created or resumed: after onPause the state is 4, so this returns false
        // even though the Activity is still held and not finishing.
        return mHomeAct != null
                && !mHomeAct.isFinishing()
                && (mSTATE == 1 || mSTATE == 2);
    }

    @Override
    public boolean isHomeAlive() {
        // Alive covers every state between the first onCreate and onDestory, so a paused home
        // (state 4) still counts.
        return mHomeAct != null
                && !mHomeAct.isFinishing()
                && (mSTATE != 0 && mSTATE != 5);
    }

    @Override
    public Activity getHomeActivity() {
        // Goes through isHomeActive, so a paused home yields null although the Activity is still
        // stored.
        if(isHomeActive()) {
            return mHomeAct;
        }
        return null;
    }
}
