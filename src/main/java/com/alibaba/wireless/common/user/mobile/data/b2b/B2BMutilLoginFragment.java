/*
 * Multi-account switching screen that listens to B2BCallback for as long as the fragment lives,
 * from onCreate to onDestroy. It installs B2BAccountAdapter for the account list, adds a back
 * button and an add-account footer, and swallows long clicks. The plain listener callbacks do
 * nothing; onCallback tracks account changes. A code 3 event whose logoutType is CHANGE_ACCOUNT
 * sets isAccountChanged, which stops drawView from redrawing and makes the next code 1 success
 * close the activity.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.alibaba.mro.R;
import com.alibaba.wireless.user.MultiLoginListener;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.membercenter.account.MultiAccountFragment;

import java.util.Properties;

/**
 * 多账号登录Fragment
 *
 */
public class B2BMutilLoginFragment extends MultiAccountFragment implements MultiLoginListener {

    /**
     * Set only by a change-account logout; once true, it stays true for this fragment instance.
     */
    private boolean isAccountChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        B2BCallback.getInstance().addLoginListener(this);
    }

    @Override
    protected void drawView() {
        //执行了doChange之后如果收到NOTIFY_LOGIN_SUCCESS广播，则不要重新绘制View，要直接关闭多账号登录界面
        if(isAccountChanged)return;
        super.drawView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        B2BCallback.getInstance().removeLoginListener(this);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.alimember_fragment_login_multiaccount;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        View btnBack = view.findViewById(R.id.common_return);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ListView listView = (ListView)view.findViewById(R.id.accountListView);
        View footerLayout = View.inflate(getActivity(), R.layout.alimember_fragment_login_multiaccount_footer, null);
        View btnAdd = footerLayout.findViewById(R.id.btn_add_account);
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doAddThing();
            }
        });
        listView.addFooterView(footerLayout);
    }

    /**
     * Long clicks are reported as handled, and nothing else happens.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    protected void doChange(int index) {
        // Any Throwable from the base account switch is printed and swallowed, so the screen stays
        // open.
        try {
            super.doChange(index);
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }


    }

    @Override
    protected void initAdapter() {
        mAdapter = new B2BAccountAdapter(mAttachedActivity, mListAccounts);
        mAccountListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Logs how many sessions are listed, e.g. size=3 for three saved accounts.
        UserTrackAdapter.sendUT("Page_AccountManager", "OnlineAccountList", "size=" + mListAccounts.size(), (Properties) null);
    }

    @Override
    public void success() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void failured() {

    }

    @Override
    public void weedout() {

    }

    @Override
    public boolean isOnlyCallback() {
        // Returning false keeps this fragment registered across dispatches until onDestroy removes
        // it.
        return false;
    }

    @Override
    public void onCallback(int type, Bundle bundle) {
        if(type == 3){
            if(bundle != null && LoginConstants.LogoutType.CHANGE_ACCOUNT.getType().equals(bundle.getString("logoutType"))){
                isAccountChanged = true;
            }
        } else if(type == 1) {
            // getActivity is checked because the success event may arrive after the fragment has
            // been detached.
            if(isAccountChanged && getActivity() != null){
                getActivity().finish();
            }
        }
    }
}
