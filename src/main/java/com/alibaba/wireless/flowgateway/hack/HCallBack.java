/*
 * Watches activity-launch messages on the main handler and reports launches whose intent is a VIEW
 * action as the event "amug_application_start". handleMessage chooses the older or the newer
 * message layout by SDK level and pulls the Intent out by reflection. It records the intent's data
 * string through DataTrack, and on P and later also through SendMtopRequest. It then hands the
 * message on to the wrapped handler. Reflection errors are swallowed, so reporting never stops a
 * launch.
 */
package com.alibaba.wireless.flowgateway.hack;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.wireless.flowgateway.util.SendMtopRequest;
import com.alibaba.wireless.ut.DataTrack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class HCallBack implements Handler.Callback {

    /**
     * The handler this callback is installed on; handleMessage forwards every message to it.
     */
    private Handler mHandler;
    /**
     * These codes are compared with msg.what: 100 before Android P, and 159 on P and later.
     */
    private static final int ACTIVITY_LAUNCH = 100;
    private static final int ACTIVITY_LAUNCH_28 = 159;

    public HCallBack(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if(msg.obj!=null)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                handleLaunchLower28(msg);
            }else{
                handleLaunch(msg);
            }
        }

        // Normal handling runs here and true is returned, so Handler.dispatchMessage does not call
        // handleMessage a second time.
        mHandler.handleMessage(msg);

        return true;
    }


    private void handleLaunch(Message message){
        switch (message.what){
            case ACTIVITY_LAUNCH_28:
                if(message.obj!=null){
                    Object obj = message.obj;
                    try {
                        // On P and later the message object exposes a list of items through
                        // getCallbacks, and the mIntent of each item is checked in order.
                        Method callbacks = obj.getClass().getDeclaredMethod("getCallbacks");
                        callbacks.setAccessible(true);
                        List<?> list = (List<?>) callbacks.invoke(obj);
                        for(Object item : list) {
                            Field mIntent = item.getClass().getDeclaredField("mIntent");
                            mIntent.setAccessible(true);
                            Intent intent = (Intent) mIntent.get(item);
                            // A null intent throws here; the catch below swallows the error and
                            // the scan ends.
                            if(Intent.ACTION_VIEW.equals(intent.getAction())){
                                HashMap<String, String> args = new HashMap<String, String>(1);
                                args.put("url", intent.getDataString());
                                DataTrack.getInstance().customEvent("", "amug_application_start", args);
                                SendMtopRequest.sendNetRequest(args, "amug_application_start");
                                Log.d("HCallBack", args.toString());
                                // only the first VIEW intent is reported
                                break;
                            }
                        }
                    }catch (Exception e){

                    }
                }
                break;
                default:
                    break;
        }
    }

    private void handleLaunchLower28(Message message){
        switch (message.what){
            case ACTIVITY_LAUNCH:
                if(message.obj!=null)
                {
                    Object obj = message.obj;
                    try{
                        // Before P the message object holds the Intent in a field named intent.
                        // This path only records the event and sends no network request.
                        final Field intent = obj.getClass().getDeclaredField("intent");
                        intent.setAccessible(true);
                        Intent callIntent = (Intent) intent.get(obj);
                        if(Intent.ACTION_VIEW.equals(callIntent.getAction())){
                            HashMap<String, String> args = new HashMap<String, String>(1);
                            args.put("url", callIntent.getDataString());
                            DataTrack.getInstance().customEvent("", "amug_application_start", args);
                            Log.d("HCallBack", args.toString());
                        }
                    }catch (Exception e){

                    }
                }
                break;
            default:
                break;
        }
    }
}
