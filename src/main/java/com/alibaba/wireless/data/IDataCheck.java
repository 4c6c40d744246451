package com.alibaba.wireless.data;

/**
 * Checks one field value of a data object and hands back the value to keep; problems found go to
 * the error callback.
 */
public interface IDataCheck {

    Object getCheckData(Object data, CheckError error);

    interface CheckError {
        void onError(CheckException checkException);
    }
}
