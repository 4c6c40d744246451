package com.alibaba.wireless.pay;

/**
 * A PayListener that also hears whether the order could be signed before paying.
 */
public interface MergePayListener extends PayListener {

    void onPaySignSuccess();

    void onPaySignFailed();
}
