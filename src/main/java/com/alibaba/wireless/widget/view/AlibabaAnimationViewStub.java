/*
 * Plays enter and exit animations on a stub's content view, using animation resource ids and
 * optional listeners kept in fields. The setters fill those fields. When the base stub reports
 * that its view is shown or dismissed, the overridden hooks call startAnimation with this object
 * as the animation source, which picks the in pair or the out pair. Both hooks run the base
 * behaviour first and only then read getContentView and start the animation.
 */
package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

public class AlibabaAnimationViewStub extends AlibabaViewStub implements IAnimationView{
    /**
     * Animation resource ids. A value of zero or below means startAnimation plays nothing.
     */
    private int mInAnimResId;
    private int mOutAnimResId;
    private AnimationListener mInAnimationListener;
    private AnimationListener mOutAnimationListener;

    public AlibabaAnimationViewStub(Activity context) {
        super(context);
    }

    public AlibabaAnimationViewStub(Context context, int contentViewId) {
        super(context, contentViewId);
    }

    public AlibabaAnimationViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaAnimationViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void startAnimation(IAnimationView animSource, View contentView, boolean isDismiss) {
        if(contentView == null){
            return;
        }
        // The resource ids come from animSource but the listeners always come from this object, so
        // a different animSource supplies its ids and none of its listeners.
        int animResId = animSource.getAnimationIn();
        AnimationListener animListener = getAnimationListenerIn();
        if(isDismiss){
        	animResId = animSource.getAnimationOut();
        	animListener = getAnimationListenerOut();
        }
    
        // Ids of 0 or less skip loading, so setting an id to 0 turns that animation off.
        if(animResId > 0){
            // A new Animation is loaded from mContext on every call, so a listener is attached to
            // that call's animation only.
            Animation baseAnimation = AnimationUtils.loadAnimation(mContext, animResId);
            if(animListener != null){
                baseAnimation.setAnimationListener(animListener);
            }
            contentView.startAnimation(baseAnimation);
        }
    }

    @Override
    public void setAnimation(int inAnimResId, int outAnimResId) {
        mInAnimResId = inAnimResId;
        mOutAnimResId = outAnimResId;
    }

    @Override
    public void setAnimation(int inAnimResId, int outAnimResId, AnimationListener inAnimListener, AnimationListener outAnimListener) {
        mInAnimResId = inAnimResId;
        mOutAnimResId = outAnimResId;
        mInAnimationListener = inAnimListener;
        mOutAnimationListener = outAnimListener;
    }

    @Override
    public void setAnimationIn(int inAnimResId) {
        mInAnimResId = inAnimResId;
    }

    @Override
    public void setAnimationInListener(AnimationListener inAnimListener) {
        mInAnimationListener = inAnimListener;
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
    public AnimationListener getAnimationListenerIn(){
        return mInAnimationListener;
    }

    @Override
    public AnimationListener getAnimationListenerOut(){
        return mOutAnimationListener;
    }
    
    @Override
    protected void onViewShow() {
    	super.onViewShow();
        startAnimation(this, getContentView(), false);
    }
    
    @Override
    protected void onViewDismiss() {
    	super.onViewDismiss();
    	startAnimation(this, getContentView(), true);
    }
}
