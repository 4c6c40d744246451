package com.alibaba.wireless.roc.stick;

/**
 * Told when a sticking component makes its sticky view.
 */
public interface IStickListener {
    void onCreateStick(IStickComponent stickComponent);
}
