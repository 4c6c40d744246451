/*
 * A CommonViewStub that stores in and out animation resource ids with optional listeners, and
 * plays them on its content view. onViewShow and onViewDismiss call the base hook first and then
 * startAnimation, with this stub as the animation source and getContentView() as the target. The
 * setters only store values, so changes apply from the next show or dismiss. startAnimation takes
 * the resource id from the given IAnimationView, but always takes the listener from this stub's
 * own getters.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.widget.view.IAnimationView;

/**
 * 带动画效果的CommonViewStub
 * 1:通过CommonViewStub的接口去调用CommonViewStub的 setAnimation
 * 2:实现 IAnimationView 接口的View可以通过 View 的接口去调用 setAnimation
 */
public class CommonAnimationViewStub extends CommonViewStub implements IAnimationView {
    /**
     * 0 by default, which means no animation: startAnimation plays only ids greater than zero.
     */
    private int mInAnimResId;
    private int mOutAnimResId;

    /**
     * Either listener may be null, in which case the animation runs without one.
     */
    private Animation.AnimationListener mInAnimationListener;
    private Animation.AnimationListener mOutAnimationListener;


    public CommonAnimationViewStub(Activity activity) {
        super(activity);
    }

    public CommonAnimationViewStub(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public CommonAnimationViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAnimationViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void startAnimation(IAnimationView animView, View targetView, boolean isOut) {
        // A null target ends the call quietly, so dismissing before inflation plays nothing.
        if (targetView == null) {
            // 还没有inflate出来，返回return
            return;
        }
        int resId;
        Animation.AnimationListener listener;
        // isOut false selects the in id, and true selects the out id. The listener always comes
        // from this stub, even when animView is a different IAnimationView.
        if (!isOut) {
            resId = animView.getAnimationIn();
            listener = getAnimationListenerIn();
        } else {
            resId = animView.getAnimationOut();
            listener = getAnimationListenerOut();
        }
        // Ids of zero or less are skipped, and so is the listener.
        if (resId > 0) {
            // Each call loads a fresh Animation with the context held by the base class, so
            // listeners never pile up on a shared instance.
            Animation animation = AnimationUtils.loadAnimation(mContext, resId);
            if (listener != null) {
                animation.setAnimationListener(listener);
            }
            targetView.startAnimation(animation);
        }
    }

    @Override
    public void setAnimation(int inAnimResId, int outAnimResId) {
        mInAnimResId = inAnimResId;
        mOutAnimResId = outAnimResId;
    }

    @Override
    public void setAnimation(int inAnimResId, int outAnimResId, Animation.AnimationListener inAnimationListener, Animation.AnimationListener outAnimationListener) {
        mInAnimResId = inAnimResId;
        mOutAnimResId = outAnimResId;
        mInAnimationListener = inAnimationListener;
        mOutAnimationListener = outAnimationListener;
    }

    @Override
    public void setAnimationIn(int inAnimResId) {
        mInAnimResId = inAnimResId;
    }

    /**
     * Within this class, the out listener can be set only through the four-argument setAnimation.
     */
    @Override
    public void setAnimationInListener(Animation.AnimationListener inAnimationListener) {
        mInAnimationListener = inAnimationListener;
    }

    @Override
    public void setAnimationOut(int outAnimResId) {
        mOutAnimResId = outAnimResId;
    }

    @Override
    public int getAnimationIn() {
        return mInAnimResId;
    }


    @Override
    public int getAnimationOut() {
        return mOutAnimResId;
    }

    @Override
    public Animation.AnimationListener getAnimationListenerIn() {
        return mInAnimationListener;
    }

    @Override
    public Animation.AnimationListener getAnimationListenerOut() {
        return mOutAnimationListener;
    }

    /**
     * The base hook runs first, then the in animation plays on the content view.
     */
    @Override
    protected void onViewShow() {
        super.onViewShow();
        startAnimation(this, getContentView(), false);
    }

    @Override
    protected void onViewDismiss() {
        // The base hook runs first, then the out animation starts on the content view.
        super.onViewDismiss();
        startAnimation(this, getContentView(), true);
    }
}
