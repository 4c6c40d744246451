package com.alibaba.wireless.mvvm.anim.ease.manager;

/**
 * Starts an ease animation: EaseAnimatorApi.type(t).duration(ms).play(view).
 */
public class EaseAnimatorApi {
    public static BaseEaseAnimate type(EaseType type) {
        return new BaseEaseAnimate(type);
    }
}
