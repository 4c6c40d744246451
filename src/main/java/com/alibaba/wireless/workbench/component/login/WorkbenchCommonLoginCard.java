/*
 * Binds a login prompt card. It copies up to three non-empty names from the content list into the
 * card's text slots. When the login tap arrives, it starts the login flow if the user is not
 * logged in.
 */
package com.alibaba.wireless.workbench.component.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WorkbenchCommonLoginCard extends BaseMVVMComponent<LoginCardPOJO> {

    public WorkbenchCommonLoginCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_login_card;
    }


    @Override
    public Class<LoginCardPOJO> getTransferClass() {
        return LoginCardPOJO.class;
    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof LoginCardPOJO) {
            // Runs before super.bindData so the text slots are filled when the base binding
            // happens.
            setLoginCardStyle((LoginCardPOJO) data);
        }
        super.bindData(data);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        String eventName = event.getEvent();
        if(TextUtils.isEmpty(eventName)){
            return;
        }
        if("loginClick".equals(eventName)){
            // Login starts when either the app reports no login or the stored member id is null,
            // so a logged-in state without a member id still prompts.
            if(!AppUtils.hasLogin(mContext) || LoginStorage.getInstance().getMemberId() == null){
                AliMemberHelper.getService().login(true);
            }
        }
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // Set after the base setter has handled the component.
        mRocComponent.setRefreshComponent(true);
    }

    private void setLoginCardStyle(LoginCardPOJO data){
        if (data != null && data.content != null) {
            // index counts only entries with a non-empty name. For names "", "A" and "B", slots 1
            // and 2 get A and B, while slot 3 and its show flag keep their previous values,
            // because flags are never reset here.
            int index = 0;
            for(WorkbenchCommonSpacexContentPOJO contentPOJO : data.content){
                if(TextUtils.isEmpty(contentPOJO.name)){
                    continue;
                }
                switch (index){
                    case 0:
                        data.loginText1.set(contentPOJO.name);
                        data.isShowLoginText1.set(true);
                        break;
                    case 1:
                        data.loginText2.set(contentPOJO.name);
                        data.isShowLoginText2.set(true);
                        break;
                    case 2:
                        data.loginText3.set(contentPOJO.name);
                        data.isShowLoginText3.set(true);
                        break;
                    default:
                        break;
                }
                index++;
            }
        }
    }

}
