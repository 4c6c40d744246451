/*
 * Fills R.id.id_content with PickMainFragmentV8, built from either a userId or a Bundle. Both the
 * logged-out (0) and logged-in (1) states use the same fragment type. The index only records login
 * state, so logging in or out rebuilds the fragment. A new sid clears mCurrentIndex so a switched
 * account also gets a new instance.
 */
package com.alibaba.wireless.pick.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.user.LoginStorage;

/**
 * 挑货首页fragment管理类
 */
public class PickFragmentManagerV8 {

    public FragmentManager fm;
    private String lastSid; // 上一个账户sid
    private Fragment currFragment;
    /**
     * Shared by both overloads. After checkLogin(userId) shows an index, checkLogin(bundle) in the
     * same login state changes nothing and its bundle is not used.
     */
    public int mCurrentIndex = -1;

    public PickFragmentManagerV8(FragmentManager fm){
        this.fm = fm;
    }

    private void setCurrentItem(int index,String userId) {
        if(mCurrentIndex == index){
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();

        // Index 0 and index 1 build the same fragment; only the index bookkeeping differs.
        currFragment = PickMainFragmentV8.newInstance(userId);

        transaction.replace(R.id.id_content, currFragment);
        transaction.commitAllowingStateLoss();
        mCurrentIndex = index;

    }

    private void setCurrentItem(int index,Bundle bundle) {
        if(mCurrentIndex == index){
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();

        currFragment = PickMainFragmentV8.newInstance(bundle);

        transaction.replace(R.id.id_content, currFragment);
        transaction.commitAllowingStateLoss();
        mCurrentIndex = index;

    }

    public void checkLogin(String userId) {
        String sId = LoginStorage.getInstance().getSid();
        if (TextUtils.isEmpty(sId)) {
            // 当前没有登陆账户
            setCurrentItem(0,userId);
        } else {
            if (!sId.equals(lastSid)) {
                // 如果切换了账户，之前的tab选中状态需要重置下
                mCurrentIndex = -1;
                lastSid = sId;
            }
            setCurrentItem(1,userId);
        }
    }

    public void checkLogin(Bundle bundle) {
        String sId = LoginStorage.getInstance().getSid();
        if (TextUtils.isEmpty(sId)) {
            // 当前没有登陆账户
            setCurrentItem(0,bundle);
        } else {
            // The first sid seen is never equal to the null lastSid, so logging in always forces a
            // rebuild.
            if (!sId.equals(lastSid)) {
                // 如果切换了账户，之前的tab选中状态需要重置下
                mCurrentIndex = -1;
                lastSid = sId;
            }
            setCurrentItem(1,bundle);
        }
    }
    public Fragment getCurrFragment(){
        return currFragment;
    }
}
