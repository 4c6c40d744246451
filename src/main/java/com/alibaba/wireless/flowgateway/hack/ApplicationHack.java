/*
 * Installs an HCallBack on the running ActivityThread's main handler so that launch messages pass
 * through it first. It reads private framework fields by reflection; on any failure it prints the
 * error and leaves the handler unchanged.
 */
package com.alibaba.wireless.flowgateway.hack;

import android.os.Handler;

import java.lang.reflect.Field;

/**
 * Installs an {@link HCallBack} as the callback of the ActivityThread's mH handler.
 */

public class ApplicationHack {

    /**
     * The private constructor means the class is only used through its static method.
     */
    private ApplicationHack(){

    }

    public static void hookActivityThreadHandlerCallBack(){
        try {
            Class<?> cla_Handler = Handler.class;
            Class<?> cla_ActivityThread = Class.forName("android.app.ActivityThread");
            //get instance
            Object obj_activityThread = FieldUtil.getField(cla_ActivityThread, null, "sCurrentActivityThread");
            //get mH
            Field field_mH = FieldUtil.getField(cla_ActivityThread, "mH");
            Handler object_H = (Handler) field_mH.get(obj_activityThread);
            // Setting Handler.mCallback makes dispatchMessage consult HCallBack before the
            // handler's own handleMessage.
            FieldUtil.setField(cla_Handler, object_H, "mCallback", new HCallBack(object_H));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
