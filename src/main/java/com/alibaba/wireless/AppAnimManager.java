/*
 * Process-wide holder of four transition animation resource ids, together with a flag that tells
 * the base activities whether to apply them. The ids default to the v7 anim resources.
 * setTransitionAnimRes replaces all four at once. The flag starts false, so none of the ids are
 * used until setShouldOverrideAnim(true) is called.
 */
package com.alibaba.wireless;

import com.alibaba.mro.R;

public class AppAnimManager {

    private static AppAnimManager mInstance;
    
    public static AppAnimManager instance() {
        // Creates the shared instance on first use. Instances built directly with the public
        // constructor do not share state with this one.
        if (mInstance == null) {
            mInstance = new AppAnimManager();
        }
        
        return mInstance;
    }
    
    
    public AppAnimManager() { 
        mCreateEnterAnim = R.anim.v7_create_enter;
        mCreateCloseAnim = R.anim.v7_create_exit;
        
        mExitEnterAnim = R.anim.v7_finish_reenter;
        mExitCloseAnim = R.anim.v7_finish_return;
    }
    
    /**
     * Read by AlibabaBaseLibActivity in onCreate and in finish before it overrides a transition.
     */
    private  boolean mShouldOverrideAnim;
    
    public void setShouldOverrideAnim(boolean shouldOverrideAnim) {
        mShouldOverrideAnim = shouldOverrideAnim;
    }
    
    public boolean shouldOverrideAnim() {
        return mShouldOverrideAnim;
    }
    
    
    private int mCreateEnterAnim;
    private int mCreateCloseAnim;
    
    private int mExitEnterAnim;
    private int mExitCloseAnim;
    /**
     * The create pair is used when an activity opens, and the exit pair when it finishes.
     */
    public void setTransitionAnimRes(int createEnterAnim 
            , int createCloseAnim
            , int exitEnterAnim
            , int exitCloseAnim) {
        mCreateEnterAnim = createEnterAnim;
        mCreateCloseAnim = createCloseAnim;
        mExitEnterAnim = exitEnterAnim;
        mExitCloseAnim = exitCloseAnim;
    }
    
    
    public int getCreateCloseAnim() {
        return mCreateCloseAnim;
    }
    
    public int getCreateEnterAnim() {
        return mCreateEnterAnim;
    }
    
    public int getExitCloseAnim() {
        return mExitCloseAnim;
    }
    
    public int getExitEnterAnim() {
        return mExitEnterAnim;
    }
}
