/*
 * Login screen for this app, built on the account library's login fragment. It picks a layout by
 * package name and forces normal login mode. Once the activity exists, it wires up the brand logo
 * and a back button, and shows each SSO button only when that SSO login is supported on the
 * device. Pressing an SSO button re-checks support and launches the flow, showing an upgrade hint
 * toast when the flow is unavailable or fails. onResume and onPause report page enter and leave
 * for tracking.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.mro.R;
import com.alibaba.wireless.user.AliMemberUIHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public class B2BLoginV2Fragment extends AliUserLoginFragment{
    @Override
    protected int getLayoutContent() {
        // Apps running under the microsupply package name get their own layout; every other
        // package uses the b2b v2 layout.
        if("com.alibaba.wireless.microsupply".equals(AppUtil.getApplication().getPackageName())){
            return R.layout.alimember_fragment_login_cyb;
        }
        return R.layout.alimember_fragment_login_b2b_v2;
    }

    @Override
    protected void initMode(){
        // Set before calling super.initMode, so the flag is already in place when the base mode
        // setup runs.
        isForceNormalMode = true;
        super.initMode();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView logoView = (ImageView)getView().findViewById(R.id.alimember_login_logo);
        // The logo is replaced only when a UI config exists and its brand resource id is non-zero;
        // zero keeps the layout's default image.
        if(AliMemberUIHelper.getInstance().getUIConfig() != null){
            if(AliMemberUIHelper.getInstance().getUIConfig().getLoginBrand() != 0) {
                logoView.setImageResource(AliMemberUIHelper.getInstance().getUIConfig().getLoginBrand());
            }
        }
        getView().findViewById(R.id.common_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through finishCurrentAndNotify on the hosting UserLoginActivity; a
                // host of another type makes the cast throw, which is caught and printed.
                if (mAttachedActivity != null) {
                    try {
                        ((UserLoginActivity) mAttachedActivity).finishCurrentAndNotify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        final View btnTaobao = getView().findViewById(R.id.btn_taobao);
        final View btnAlipay = getView().findViewById(R.id.btn_alipay);
        final View loginExtraLayout = getView().findViewById(R.id.login_extra_layout);
        View viewDivider = getView().findViewById(R.id.view_divider);

        boolean isTBSsoEnabled = false;
        boolean isAlipaySsoEnabled = false;

        isTBSsoEnabled = SsoLogin.isSupportTBSsoV2(getActivity());
        isAlipaySsoEnabled = SsoLogin.isSupportAliaySso();
        // With neither SSO supported, the whole extra row is hidden. With only one supported, the
        // other button and the shared divider are hidden. Example: launchTaoSSO available but
        // launchAlipaySSO not leaves only the first button visible.
        if(!isTBSsoEnabled && !isAlipaySsoEnabled) {
            loginExtraLayout.setVisibility(View.GONE);
        } else {
            loginExtraLayout.setVisibility(View.VISIBLE);
            if (isTBSsoEnabled) {
                btnTaobao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchTaoSSO();
                    }
                });
            } else {
                btnTaobao.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
            }

            if (isAlipaySsoEnabled) {
                btnAlipay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchAlipaySSO();
                    }
                });
            } else {
                btnAlipay.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
            }
        }

        final View viewRoot = getView().findViewById(R.id.lay_root);
        final View viewContent = getView().findViewById(R.id.lay_content);
        if(viewContent.getViewTreeObserver().isAlive()){
            // One-shot pre-draw listener: it removes itself, then pins the content view to the
            // root view's measured size. For example, a 1080 by 1920 root gives content layout
            // params of 1080 by 1920.
            viewContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if(viewContent.getViewTreeObserver().isAlive()){
                        viewContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    int measureWidth = viewRoot.getWidth();
                    int measureHeight = viewRoot.getHeight();
                    viewContent.setLayoutParams(new FrameLayout.LayoutParams(measureWidth,measureHeight));
                    // Returning true lets the pending draw continue instead of cancelling it.
                    return true;
                }
            });
        }

        EditText passwordEdit = (EditText)getView().findViewById(R.id.aliuser_login_password_et);
    }

    private void launchTaoSSO() {
        UTLog.pageButtonClick("login_taobao_sso");
        // Each getter reads from the data provider or the library singletons when it is called,
        // not when this object is built.
        ISsoRemoteParam param = new ISsoRemoteParam() {

            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getImei() {
                return DataProviderFactory.getDataProvider().getImei();
            }

            @Override
            public String getImsi() {
                return DataProviderFactory.getDataProvider().getImsi();
            }

            @Override
            public String getDeviceId() {
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getApdid() {
                return AlipayInfo.getInstance().getApdid();
            }

            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                // env type 1 is the daily environment
                if(DataProviderFactory.getDataProvider().getEnvType() == 1) {
                    return "daily";
                }
                return "";
            }

            @Override
            public String getServerTime() {
                // Returns the four-character text null, not a null reference.
                return "null";
            }
        };

        // Support is checked again at click time. A successful launch returns early, while an
        // unsupported version or an SSOException falls through to the upgrade toast.
        if(SsoLogin.isSupportTBSsoV2(AppUtil.getApplication())) {
            try {
                SsoLogin.launchTao(getActivity(), param);
                return;
            } catch (SSOException e) {
            }
        }
        ToastUtil.showToast("该手机淘宝版本不支持免登操作,请升级最近的淘宝客户端");
    }

    private void launchAlipaySSO() {
        UTLog.pageButtonClick("login_alipay_sso");
        // Same pattern as launchTaoSSO, except that any Exception from the launch is printed and
        // then ends in the upgrade toast.
        if(SsoLogin.isSupportAliaySso()) {
            try {
                SsoLogin.launchAlipay(getActivity());
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ToastUtil.showToast("该手机支付宝版本不支持免登操作,请升级最近的支付宝客户端");
    }

    @Override
    public void onResume(){
        super.onResume();
        // Paired with pageLeave in onPause, so tracking records how long the Login page is
        // visible.
        UTLog.pageEnter(this.getActivity(), "Login");
    }

    @Override
    public void onPause(){
        super.onPause();
        UTLog.pageLeave(this.getActivity());
    }
}
