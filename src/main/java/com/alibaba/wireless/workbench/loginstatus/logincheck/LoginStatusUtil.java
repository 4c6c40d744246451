/*
 * Registers three valve groups for component "AB_" and module "1866", reads the group the valve
 * returns for that pair to decide whether the login-state check is on, and runs that check
 * remotely. isopen() looks up the same component and module that initAB() registers. The remote
 * check sends an mtop Request and compares the user ID in the reply with the locally logged-in
 * one. Each way the check can stop early records its own custom tracking event.
 */
package com.alibaba.wireless.workbench.loginstatus.logincheck;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.workbench.loginstatus.mtop.Request;
import com.alibaba.wireless.workbench.loginstatus.mtop.Response;
import com.alibaba.wireless.workbench.loginstatus.mtop.ResponseData;

import java.util.HashMap;

public class LoginStatusUtil {

    public static void initAB(){
        ValveGroup needvalve = new NeedValveGroup();
        Valve.put(needvalve);

        ValveGroup notNeedValve = new NotNeedValveGroup();
        Valve.put(notNeedValve);

        ValveGroup defaultValve = new DefaultValveGroup();
        Valve.put(defaultValve);
    }

    /**
     * Returns the needOpen() flag of whichever group the valve yields for "AB_"/"1866"; a null
     * result counts as closed.
     */
    public static boolean isopen(){
        ValveGroup valveGroup = (ValveGroup) Valve.get("AB_", "1866");
        if(valveGroup != null){
            return valveGroup.needOpen();
        }
        return false;
    }

    /**
     * Does nothing when no user is logged in. The reply arrives asynchronously in onDataArrive, so
     * this method returns before any comparison happens.
     */
    public static void loginCheckRemote(){
        if(!AliMemberHelper.getService().isLogin()){
            return;
        }

        Request request = new Request();
        AliApiProxy.getApiProxy().asyncApiCall(request, Response.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult != null && netResult.getData() != null){
                    Response response = (Response) netResult.getData();
                    ResponseData responseData = response.getData();
                    if(responseData == null){
                        DataTrack.getInstance().customEvent("LoginStatus_responseData_null");
                        return;
                    }

                    // The status code is a string in the response body; null or any value other
                    // than "200" ends the check.
                    if(!"200".equals(responseData.getHttpStatusCode())){
                        DataTrack.getInstance().customEvent("LoginStatus_!200");
                        return;
                    }

                    ResponseData.ResponseDataModel model = responseData.getModel();
                    if(model == null){
                        DataTrack.getInstance().customEvent("LoginStatus_modle_null");
                        return;
                    }

                    String localUserID = AliMemberHelper.getService().getUserId();
                    if(TextUtils.isEmpty(localUserID)){
                        DataTrack.getInstance().customEvent("LoginStatus_local_userid_null");
                        return;
                    }

                    String remoteUserID = model.getUserId();
                    if(TextUtils.isEmpty(remoteUserID)){
                        DataTrack.getInstance().customEvent("LoginStatus_remote_userid_null");
                        return;
                    }

                    // Only a mismatch goes on: local "1001" against remote "1002" records
                    // userid_not_same and then calls login(false).
                    if(remoteUserID.equals(localUserID)){
                        DataTrack.getInstance().customEvent("LoginStatus_userid_same");
                        return;
                    }

                    DataTrack.getInstance().customEvent("LoginStatus_userid_not_same");

                    AliMemberHelper.getService().login(false);
                }else{
                    // Reached when the result itself or its data is null.
                    DataTrack.getInstance().customEvent("LoginStatus_data null");
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        }, (HashMap) null);
    }
}
