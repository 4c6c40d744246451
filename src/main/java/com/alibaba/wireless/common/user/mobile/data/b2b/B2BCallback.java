/*
 * Singleton hub that turns one login outcome into notifications across the app. Each invoke runs a
 * fixed sequence: the account handler's before hook, an EventBus LoginEvent post, then a pass over
 * registered LoginListeners (plain callbacks, then numbered onCallback for MultiLoginListeners).
 * After that come removal of one-shot listeners, reset of the shared isLogining flag, and the
 * handler's after hook. Every step sits in its own try block, so an exception in one hook or
 * listener does not stop the remaining steps.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.IAliMemberAccountHandler;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStatus;
import com.alibaba.wireless.user.MultiLoginListener;
import com.taobao.login4android.broadcast.LoginAction;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class B2BCallback {

    /**
     * isLogining is static state guarded by this separate lock object rather than by the instance
     * monitor the synchronized methods use; invoke always clears it.
     */
    public static final Object lock = new Object();
    public static boolean isLogining = false;
    private static B2BCallback instance = new B2BCallback();
    /**
     * The copy-on-write list lets invoke walk a stable snapshot even when a callback adds or
     * removes listeners during dispatch.
     */
    private List<LoginListener> listeners = new CopyOnWriteArrayList<LoginListener>();
    private IAliMemberAccountHandler mAccountHandler;

    private B2BCallback() {
    }

    /**
     * 得到单例
     *
     * @return
     */
    public static B2BCallback getInstance() {
        return instance;
    }

    public void setAccountHandler(IAliMemberAccountHandler handler) {
        mAccountHandler = handler;
    }

    /**
     * 添加监听
     *
     * @param listener
     */
    public synchronized void addLoginListener(LoginListener listener) {
        // Duplicates are ignored, so a listener registered twice is still notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移出监听
     *
     * @param listener
     */
    public synchronized void removeLoginListener(LoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * @param action
     */
    public synchronized void invoke(String action) {
        // A null intent is only usable for the success, cancel and failed actions, because every
        // other action reads the logoutType extra from the intent.
        invoke(action, null);
    }

    /**
     * 回调
     *
     * @param action
     */
    public synchronized void invoke(String action, Intent intent) {

        try {
            if (mAccountHandler != null) {
                mAccountHandler.before(action, intent);
            }
        } catch (Throwable e) {
        }

        try{
            // Example: a logout whose intent carries a logoutType posts LoginEvent(WEEDOUT,
            // logoutType); without the extra it posts plain WEEDOUT.
            if(action.equals(LoginAction.NOTIFY_LOGIN_SUCCESS.name())) {
                EventBus.getDefault().post(new LoginEvent(LoginStatus.SUCCESS));
            } else if(action.equals(LoginAction.NOTIFY_LOGIN_CANCEL.name())) {
                EventBus.getDefault().post(new LoginEvent(LoginStatus.CANCEL));
            } else if(action.equals(LoginAction.NOTIFY_LOGIN_FAILED.name())) {
                EventBus.getDefault().post(new LoginEvent(LoginStatus.FAIL));
            } else {
                String logoutType = intent.getStringExtra("logoutType");
                if(!TextUtils.isEmpty(logoutType)) {
                    EventBus.getDefault().post(new LoginEvent(LoginStatus.WEEDOUT, logoutType));
                }else{
                    EventBus.getDefault().post(new LoginEvent(LoginStatus.WEEDOUT));
                }
            }
        }catch (Throwable ex){
            Log.e(B2BCallback.class.getName(),ex.getMessage(),ex);
        }


        // One-shot listeners are collected during the loop and removed afterwards, in one step.
        List<LoginListener> removers = new ArrayList<LoginListener>();

        for (LoginListener l : listeners) {
            try {
                if (action.equals(LoginAction.NOTIFY_LOGIN_SUCCESS.name())) {
                    //登录成功
                    l.success();
                } else if (action.equals(LoginAction.NOTIFY_LOGIN_CANCEL.name())) {
                    //登录取消
                    l.cancel();
                } else if (action.equals(LoginAction.NOTIFY_LOGIN_FAILED.name())) {
                    //登录失败
                    l.failured();
                } else {
                    //session过期
                    l.weedout();
                }
            } catch (Throwable e) {
                Log.e(B2BCallback.class.getName(),e.getMessage(),e);
            }

            try{
                // onCallback codes: 1 success, 2 cancel, 0 failure, 3 any other action, with a
                // Bundle holding logoutType only when the intent carries a non-empty one.
                if(l instanceof MultiLoginListener){
                    if (action.equals(LoginAction.NOTIFY_LOGIN_SUCCESS.name())) {
                        //登录成功
                        ((MultiLoginListener)l).onCallback(1,null);
                    } else if (action.equals(LoginAction.NOTIFY_LOGIN_CANCEL.name())) {
                        //登录取消
                        ((MultiLoginListener)l).onCallback(2,null);
                    } else if (action.equals(LoginAction.NOTIFY_LOGIN_FAILED.name())) {
                        //登录失败
                        ((MultiLoginListener)l).onCallback(0,null);
                    } else {
                        String logoutType = intent.getStringExtra("logoutType");
                        Bundle bundle = null;
                        if(!TextUtils.isEmpty(logoutType)){
                            bundle = new Bundle();
                            bundle.putString("logoutType",logoutType);
                        }
                        ((MultiLoginListener)l).onCallback(3,bundle);
                    }
                }
            } catch (Throwable e) {
                Log.e(B2BCallback.class.getName(),e.getMessage(),e);
            }


            if (l.isOnlyCallback()) {
                removers.add(l);
            }
        }

        listeners.removeAll(removers);

        // The flag is reset only after all listeners have run, so code checking isLogining sees it
        // drop once the outcome has been delivered.
        synchronized (lock) {
            isLogining = false;
        }


        try {
            if (mAccountHandler != null) {
                mAccountHandler.after(action, intent);
            }
        } catch (Throwable e) {
        }

    }
}
