package com.alibaba.wireless.pay;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.net.NetDataListener;

/**
 * Binds, unbinds and looks up the Alipay account of the signed-in member, looked up through
 * ServiceManager.
 */
public interface BindAlipayService extends Service {

    void bindAlipay(String accountNo, NetDataListener netDataListener);

    void unbindAlipay(NetDataListener netDataListener);

    void findMemberByUserId(NetDataListener nl);

    void resume();

    void stop();
}
