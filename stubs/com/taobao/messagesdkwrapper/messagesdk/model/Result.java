// Stand-in for the message SDK's result holder (com.taobao.messagesdkwrapper.messagesdk.model.Result).
package com.taobao.messagesdkwrapper.messagesdk.model;

public class Result<T> {
    private T data;

    public static <T> Result<T> obtain(T data) {
        Result<T> result = new Result<>();
        result.data = data;
        return result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
