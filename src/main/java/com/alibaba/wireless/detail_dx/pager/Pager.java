/*
 * Base class for a tab page that holds a context, a view and typed data, and records whether it
 * has been created and started. setData always stores the value but passes it to onDataArrive only
 * on a started page. onStart then delivers any stored data, so the hook runs both when a value
 * arrives and when a page that holds one starts.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.widget.ViewPagerAnimator;

public abstract class Pager<T> implements DiagnoseKey{
    protected Context mContext;
    protected View mMainView;
    protected T mData;
    protected String mTitle;

    /**
     * Set by onStart and never cleared in this class, so after onStop a setData still calls
     * onDataArrive.
     */
    private boolean mIsStart;
    private boolean mIsCreate;

    /**
     * Assigned by the pager manager when the page is shown; null until then.
     */
    private ViewPagerAnimator mAnimator;

    public ViewPagerAnimator getAnimator() {
        return mAnimator;
    }

    public void setAnimator(ViewPagerAnimator mAnimator) {
        this.mAnimator = mAnimator;
    }

    public Pager(Context context){
        mContext = context;
    }

    public abstract View getMainView();

    /**
     * key值要和顶bar返回的定义的值一致
     */
    public abstract String getKey();

    /**
     * Returns an empty string whatever setTitle stored; mTitle is only reachable through the
     * protected field.
     */
    public String getTitle(){
        return "";
    }

    public void onCreate(){
        mIsCreate = true;

        if (Global.isDebug()){
            Log.i("Pager",getClass() + "onCreate");
        }
    }

    /**
     * 可以多次调用
     */
    public void setData(T data){
        if (Global.isDebug()){
            Log.i("Pager",getClass() + "setData");
        }

        mData = data;
        // Before onStart the value is only kept, so two values set before start reach onDataArrive
        // once, as the later one.
        if (mIsStart) {
            onDataArrive(data);
        }
    }

    /**
     * pager 显示出来的才会调用该方法
     */
    protected void onDataArrive(T data){
        if (Global.isDebug()){
            Log.i("Pager",getClass() + "onDataArrive");
        }
    }

    public boolean isCreate(){
        return mIsCreate;
    }
    public boolean isStart(){
        return mIsStart;
    }

    public void onStart() {
        mIsStart = true;

        if (Global.isDebug()){
            Log.i("Pager",getClass() + "onStart");
        }

        // Null data is not delivered here, but setData(null) on a started page does pass null to
        // onDataArrive.
        if (mData != null){
            onDataArrive(mData);
        }
    }

    public void onResume() {
        if (Global.isDebug()){
            Log.i("Pager",getClass() + "onResume");
        }
    }

    public void onPause() {
        if (Global.isDebug()){
            Log.i("Pager",getClass() + "onPause");
        }
    }

    public void onStop() {
        if (Global.isDebug()){
            Log.i("Pager",getClass() + "onStop");
        }
    }

    public void onDestroy() {
        if (Global.isDebug()){
            Log.i("Pager",getClass() + "onDestroy");
        }
    }

    public void scrollToTop(){

    }

    public void scrollToBottom(){

    }

    public void onBackPressed() {

    }

    public void setTitle(String title){
        mTitle = title;
    }
}
