package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.taobao.message.chat.component.expression.oldwangxin.Account;

import java.util.List;

/**
 * The roaming server of the account's expressions. Roaming is a signed-in cloud service that is not
 * reached here: every call answers the error 1010 "no roam server".
 */
public class RoamServerImp implements IRoamServer {

    public void getRoamDir(Account account, boolean needUpdate, RoamServerCallback callback) {
        callback.onError(1010, MESSAGE.NO_SERVER);
    }

    public void setRoamDir(Account account, String dir, RoamServerCallback callback) {
        callback.onError(1010, MESSAGE.NO_SERVER);
    }

    public void getPackage(Account account, String roamId, boolean needUpdate, RoamServerCallback callback) {
        callback.onError(1010, MESSAGE.NO_SERVER);
    }

    public void setPackage(Account account, String roamId, String content, RoamServerCallback callback) {
        callback.onError(1010, MESSAGE.NO_SERVER);
    }

    public void setPackageList(Account account, List<String> roamIds, List<String> contents, RoamServerCallback callback) {
        callback.onError(1010, MESSAGE.NO_SERVER);
    }

    /** Nothing is cached from the server, so there is no time stamp to reset. */
    public void resetTimeStamp(String key, String lid) {
    }
}
