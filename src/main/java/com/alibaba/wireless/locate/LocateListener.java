package com.alibaba.wireless.locate;

/**
 * Told the result of a one-off location request.
 */
public interface LocateListener {
    void onLocateSuccess(LocateInfo info);

    void onLocateFail(String errorInfo);
}
