/*
 * Runs the contact-selection screen. On creation it inflates the contact layout, sets the title
 * through the inherited title view, and starts a login when the member service reports no
 * logged-in user. The remaining lifecycle overrides only call through to the base activity.
 */
package com.alibaba.wireless.im.ui.contact;

import android.os.Bundle;

import com.alibaba.mro.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;

public class ContactActivity extends WWBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_new_contact);
        initViews();

        if(!AliMemberHelper.getService().isLogin()){
            AliMemberHelper.getService().login(true);
        }

    }

    private void initViews() {
        titleView.setTitle("选择联系人");
    }

    @Override
    protected void initCommonView() {
        super.initCommonView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
