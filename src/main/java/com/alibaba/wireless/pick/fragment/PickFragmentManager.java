/*
 * Fills R.id.id_content with a login-prompt fragment when LoginStorage has no sid, and with
 * PickMainFragment when it does. mCurrentIndex keeps a repeat check from rebuilding the fragment
 * that is already shown. A change of sid clears mCurrentIndex, so each new account gets a new main
 * fragment.
 */
package com.alibaba.wireless.pick.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.user.LoginStorage;

/**
 * 挑货首页fragment管理类
 */
public class PickFragmentManager {

    public FragmentManager fm;
    private String lastSid; // 上一个账户sid
    private Fragment currFragment;
    /**
     * -1 means nothing has been shown yet, so the first setCurrentItem call always commits.
     */
    public int mCurrentIndex = -1;

    public PickFragmentManager(FragmentManager fm){
        this.fm = fm;
    }

    /**
     * userId is used only for index 1. Once an index is shown, a later call with a different
     * userId does nothing.
     */
    private void setCurrentItem(int index,String userId) {
        if(mCurrentIndex == index){
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (index == 0) {
            currFragment = V7PickFragmentNotLogin.newInstance();
        } else {
            currFragment = PickMainFragment.newInstance(userId);
        }
        transaction.replace(R.id.id_content, currFragment);
        transaction.commitAllowingStateLoss();
        mCurrentIndex = index;

    }

    public void checkLogin(String userId) {
        String sId = LoginStorage.getInstance().getSid();
        if (TextUtils.isEmpty(sId)) {
            // 当前没有登陆账户，展示去登录页面
            setCurrentItem(0,userId);
        } else {
            // On the first login lastSid is null, so this branch runs and the main fragment is
            // rebuilt.
            if (!sId.equals(lastSid)) {
                // 如果切换了账户，之前的tab选中状态需要重置下
                mCurrentIndex = -1;
                lastSid = sId;
            }
            setCurrentItem(1,userId);
        }
    }

    public Fragment getCurrFragment(){
        return currFragment;
    }
}
