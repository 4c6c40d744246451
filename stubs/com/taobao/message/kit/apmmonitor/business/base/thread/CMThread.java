// Stand-in for the message SDK's named thread (com.taobao.message.kit.apmmonitor.business.base.thread.CMThread):
// a thread with a name, counted under its group's name by the SDK's monitor (not kept here).
package com.taobao.message.kit.apmmonitor.business.base.thread;

public class CMThread extends Thread {

    public CMThread(Runnable runnable, String name, String groupName) {
        super(runnable, name);
    }
}
