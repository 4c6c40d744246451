/*
 * Judges why the process started by scanning pending messages for a given what code. The static
 * block reflects the hidden mMessages head of MessageQueue and each Message's next link. If either
 * lookup fails, that field stays null, and containMessage catches the resulting exception and
 * reports false.
 */
package com.alibaba.wireless.safemode;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;

import java.lang.reflect.Field;

public class WhyLaunch {
    private static final int LAUNCH_ACTIVITY = 100;// 窗口Activity
    private static final int CREATE_SERVICE = 114;// 服务Service
    private static final int ENABLE_JIT = 132;

    static Field f_mMessages;
    static Field f_Message_next;

    static {
        try {
            f_mMessages = MessageQueue.class
                    .getDeclaredField("mMessages");
            f_mMessages.setAccessible(true);
        } catch (Exception e) {
            Log.d("WhyLaunch", "Failed to get mMessages Field.");
        }

        try {
            f_Message_next = Message.class
                    .getDeclaredField("next");
            f_Message_next.setAccessible(true);
        } catch (Exception e) {
            Log.d("WhyLaunch", "Failed to get Message next Field.");
        }
    }

    public static boolean isActivity() {
        return containMessage(LAUNCH_ACTIVITY);
    }

    public static boolean isService() {
        return containMessage(CREATE_SERVICE);
    }

    /**
     * Reads the queue of the calling thread, so the answer concerns the main queue only when this
     * runs on the main thread. It follows next links from the head until a match or the end, and
     * any reflection error also yields false.
     */
    private static boolean containMessage(int what) {
        Looper mainLooper = Looper.getMainLooper();
        MessageQueue queue = Looper.myQueue();

        try {
            Message msg = (Message) f_mMessages.get(queue);
            while (msg != null) {
                if (msg.what == what) {
                    return true;
                }

                msg = (Message) f_Message_next.get(msg);
            }
        } catch (Exception e) {
        }

        return false;
    }
}
