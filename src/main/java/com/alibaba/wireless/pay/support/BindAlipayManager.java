/*
 * Holds an Activity and forwards Alipay bind, unbind and member lookup calls to the
 * BindAlipayService fetched from ServiceManager. Each call first runs init on that service with
 * the stored Activity and a null config, then passes the caller's listener through. The methods
 * are synchronized on the manager instance, so one manager issues these calls one at a time.
 */
package com.alibaba.wireless.pay.support;

import android.app.Activity;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.pay.BindAlipayService;

public class BindAlipayManager {

    private static final String TAG = "BindAlipayService";
    private Activity mActivity;

    public BindAlipayManager(Activity activity) {
        // Rejecting null here guarantees that every later init call receives a non-null Activity.
        if (activity == null) {
            throw new NullPointerException();
        }
        this.mActivity = activity;
    }

    public synchronized void bindAlipay(String accountNo, NetDataListener netDataListener) {
        BindAlipayService bindAlipayService = ServiceManager.get(BindAlipayService.class);
        // init is called before each operation, not once, because the service is looked up again
        // on every call.
        bindAlipayService.init(mActivity, null);
        bindAlipayService.bindAlipay(accountNo, netDataListener);
    }

    public synchronized void unbindAlipay(NetDataListener netDataListener) {
        BindAlipayService bindAlipayService = ServiceManager.get(BindAlipayService.class);
        bindAlipayService.init(mActivity, null);
        bindAlipayService.unbindAlipay(netDataListener);
    }

    public synchronized void findMemberByUserId(NetDataListener nl) {
        BindAlipayService bindAlipayService = ServiceManager.get(BindAlipayService.class);
        bindAlipayService.init(mActivity, null);
        bindAlipayService.findMemberByUserId(nl);
    }

}
