package com.taobao.message.chat.component.expression.oldwangxin.roam;

/**
 * The roaming server's answers: data with its params, or an error code and message.
 */
public interface IRoamServer {

    interface MESSAGE {
        String ROAM_CLOSE = "roam is closed";
        String REQ_FREQUENT = "request too frequent";
        String PACKAGE_EROOR = "package error";
        String FIRST_ROAM_SUCCESS = "first roam not finished";
        String LOCAL_SYNC_ERROR = "local sync error";
        String NO_SERVER = "no roam server";
    }

    interface RoamServerCallback {
        void onSuccess(String data, Object... params);

        void onError(int code, String message);
    }
}
