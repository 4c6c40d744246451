/*
 * Presents a login screen that offers single sign-on through two external apps, plus the app's own
 * account login, all gated by an agreement checkbox. onCreate first sets up the optional done-URL
 * callback, then inflates and wires the views and registers a receiver that closes the screen on
 * the login-success broadcast. It then fetches remote page resources and may prompt for the
 * phone-state permission. The network callback stores the response in mData, which feeds the
 * tracking arguments and the two banner images. Closing the screen or pressing back broadcasts a
 * login-cancel action, and onDestroy unregisters the receiver registered in onCreate.
 */
package com.alibaba.wireless;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.request.MtopLoginPageResourceRequest;
import com.alibaba.wireless.request.MtopLoginPageResourceResponse;
import com.alibaba.wireless.request.MtopLoginPageResourceResponseResultData;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.utils.Base64Util;
import com.alibaba.wireless.utils.CommonUtil;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版注册登录
 * （1）支付宝
 * （2）淘宝
 * （3）1688原账号登录
 */

public class UnifyLoginActivity extends Activity {
    /**
     * Marker that a done URL must start with to be treated as Base64; decodeDoneUrl strips exactly
     * this many characters before decoding the rest.
     */
    public static final String BASE64_PREFIX = "VW5ib3VuZGVkUHJlZml4";
    protected View mTaoView;
    protected View mAliPayView;
    /**
     * Receives topImg from the resource response, and only when that string is non-empty.
     */
    public AlibabaImageView mUnifyLoginTv;
    /**
     * Receives centerImg from the response and is set VISIBLE only when that string is non-empty.
     */
    public AlibabaImageView mUnifyLoginTvAd;

    /**
     * Created in onCreate and released in onDestroy; the two calls must stay paired or the
     * activity leaks the registration.
     */
    private BroadcastReceiver receiver;
    /**
     * Agreement state, flipped by the listener set up in initCheck; it starts false, so every
     * login button is refused until the user taps the checkbox.
     */
    private boolean isChecked;
    public static String sSpacexQualityGroup = "com.alibaba.wireless.quality";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view work; if the user is already logged in, this navigates to the done
        // URL right away while the screen still opens.
        initLoginCallBack();
        overridePendingTransition(R.anim.alimember_in_from_bottom,
                R.anim.alimember_alpha_out);
        setContentView(getContentView());
        initViews();
        // Any login-success broadcast closes this screen, whichever of the three login routes
        // produced it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
        registerReceiver(receiver, filter);
        // The resource request is asynchronous, so the views must already exist; initViews has run
        // above, and the image runnables also null-check them.
        request();
        checkPermission();
    }

    /**
     * Fetches the remote login-page resources. The response is checked at every level (result,
     * data, inner result), and a missing level or any exception leaves mData null and the default
     * layout unchanged. View updates are posted through Handler_ instead of being done inside the
     * callback.
     */
    protected void request(){
        MtopLoginPageResourceRequest request = new MtopLoginPageResourceRequest();
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(request, MtopLoginPageResourceResponse.class),
                new NetDataListener() {
                    @Override
                    public void onProgress(String mtopApi, int total, int index) {
                    }

                    @Override
                    public void onDataArrive(NetResult taskResult) {
                        try {
                            if (taskResult != null && taskResult.getData() != null){
                                MtopLoginPageResourceResponse remoteResult = (MtopLoginPageResourceResponse)taskResult.getData();
                                if (remoteResult != null && remoteResult.getData() != null && remoteResult.getData().result != null){
                                    final MtopLoginPageResourceResponseResultData result = remoteResult.getData().result;
                                    // Stored before the tracking update because getTrackArgs reads
                                    // versionId and strategyId from mData.
                                    mData = result;
                                    DataTrack.getInstance().updatePageProperty(UnifyLoginActivity.this, getTrackArgs());
                                    if(!TextUtils.isEmpty(result.topImg)){
                                        Handler_.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mUnifyLoginTv != null) {
                                                    ServiceManager.get(ImageService.class)
                                                            .bindImage(mUnifyLoginTv,result.topImg);
                                                }
                                            }
                                        });
                                    }
                                    if(!TextUtils.isEmpty(result.centerImg)){
                                        Handler_.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mUnifyLoginTvAd != null) {
                                                    mUnifyLoginTvAd.setVisibility(View.VISIBLE);
                                                    ServiceManager.get(ImageService.class)
                                                            .bindImage(mUnifyLoginTvAd,result.centerImg);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                }
        );
    }

    /**
     * Runtime permission prompts exist only from API 23 (M); on older devices the permission is
     * granted at install, so nothing is asked.
     */
    protected void checkPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStartPermission();
        }
    }

    /**
     * Shown as the main description text in the permission dialog built below.
     */
    private String permissionDesc1 = "手机阿里需要使用您的电话权限，以保障您账户安全和交易安全。我们不会向任何第三方提供您的信息，除非获得您的授权。";
    /**
     * Asks for READ_PHONE_STATE only when checkPhonePermission returns true. A denial in the
     * dialog stores a rejection flag in launcherSP, and from then on this method returns early
     * without asking.
     */
    private void checkStartPermission() {
        if(!checkPhonePermission())
            return;

        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.READ_PHONE_STATE}).setDescStr(permissionDesc1).setDescStr2("请点击允许。").
                setCancellable(true).
                setButtonColor(Color.parseColor("#FF6000")).
                setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        //权限检查通过可以正常使用该权限
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        rejectPhonePermission();
                    }
                })
                .setDialogMode(this).execute();
    }

    /**
     * Reads the optional done extra, decodes it and opens the result once a login exists. If the
     * user is already logged in it navigates at once; otherwise a listener navigates on success. A
     * missing intent, an empty extra or an undecodable value leaves no callback.
     */
    private void initLoginCallBack() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String done = intent.getStringExtra("done");
        if (TextUtils.isEmpty(done)) {
            return;
        }

        final String realUrl = decodeDoneUrl(done);
        if (TextUtils.isEmpty(realUrl)) {
            return;
        }
        AliMemberService memberService
                = ServiceManager.get(AliMemberService.class);
        if(memberService.isLogin()){
            Navn.from().to(Uri.parse(realUrl));
        }else{
            memberService.addLoginListener(new LoginListener() {
                @Override
                public boolean isOnlyCallback() {
                    return true;
                }

                public void success() {
                    Navn.from().to(Uri.parse(realUrl));
                }

                @Override
                public void failured() {

                }

                @Override
                public void cancel() {

                }

                @Override
                public void weedout() {

                }
            });
        }
    }

    /**
     * Returns null for empty input and the input unchanged when it lacks BASE64_PREFIX. Otherwise
     * it returns the Base64 decode of the remainder, and a decode failure returns null, which
     * initLoginCallBack treats as no callback. For example, BASE64_PREFIX followed by an encoded
     * URL yields that URL, while a plain URL string passes through as-is.
     */
    private String decodeDoneUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith(BASE64_PREFIX)) {
            return url;
        }

        try {
            String finalUrl = url.substring(BASE64_PREFIX.length());
            return Base64Util.decodeBase64(finalUrl);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Protected so a subclass can supply another layout, but initViews and initCheck still look up
     * the same view ids and cast them.
     */
    protected int getContentView() {
        return R.layout.activity_login;
    }

    /**
     * Each SSO entry is VISIBLE only when SsoLogin reports support for that route and GONE
     * otherwise, so the remaining buttons close up. The two image views are cached here so that
     * the resource callback can bind them later.
     */
    protected void initViews() {
        boolean bIsTaoSupportSso = SsoLogin.isSupportTBSsoV2(this);
        boolean bIsAlipaySupportSso = SsoLogin.isSupportAliaySso();

        mTaoView = findViewById(R.id.unify_login_tao_tv);
        mAliPayView = findViewById(R.id.unify_login_alipay_tv);
        this.mUnifyLoginTv = (AlibabaImageView)this.findViewById(R.id.unify_login_tv);
        mUnifyLoginTvAd = (AlibabaImageView)this.findViewById(R.id.unify_login_tv_ad);
        mTaoView.setVisibility(bIsTaoSupportSso ? View.VISIBLE : View.GONE);
        mAliPayView.setVisibility(bIsAlipaySupportSso ? View.VISIBLE : View.GONE);
        initCheck();
    }

    /**
     * Fills the agreement text with clickable spans from CommonUtil; LinkMovementMethod is
     * required for the links inside the spans to react to taps. The check image and its
     * surrounding layout share one listener, so tapping either one flips isChecked and the image
     * together.
     */
    private void initCheck(){
        String time = CommonUtil.getTitle();
        Map<String, String> items;
        items = CommonUtil.getProtocolItems();

        SpannableString spanableInfo = CommonUtil.getSpan(time, items, "");
        TextView fawu = (TextView)findViewById(R.id.fawu_text);
        fawu.setText(spanableInfo);
        fawu.setClickable(true);
        fawu.setMovementMethod(LinkMovementMethod.getInstance());

        final View checkLayout = findViewById(R.id.fawu_checklayout);
        final ImageView  img = (ImageView)findViewById(R.id.check_image);
        // Starts unchecked to match the default false of isChecked.
        img.setImageResource(R.drawable.user_uncheck);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isChecked){
                    img.setImageResource(R.drawable.user_uncheck);
                    isChecked = false;
                }else{
                    img.setImageResource(R.drawable.user_check);
                    isChecked = true;
                }
            }
        };

        img.setOnClickListener(clickListener);
        checkLayout.setOnClickListener(clickListener);
    }

    /**
     * Gate shared by all three login buttons; when the box is unchecked it shows a toast and
     * returns false so the caller stops before any tracking or launch.
     */
    private boolean isUserConfirm() {
        if(isChecked)
            return true;
        ToastUtil.showToast("请先同意用户协议");
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageLeave in onPause so that each visible period is logged as one page view.
        UTLog.pageEnter(UnifyLoginActivity.this, "UnifyLogin");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTLog.pageLeave(this);
    }

    /**
     * Builds the device and app parameters that SsoLogin.launchTao needs from DataProviderFactory
     * and the info singletons. Support is checked again at click time. On a successful launch the
     * method returns, while lack of support or an SSOException falls through to the upgrade toast.
     */
    public void loginTaobao(View v) {
        if(!isUserConfirm())
            return;
        UTLog.pageButtonClick("login_new_taobao_sso");
        ISsoRemoteParam param = new ISsoRemoteParam() {
            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getServerTime() {
                return "null";

            }

            @Override
            public String getImsi() {
                return DataProviderFactory.getDataProvider().getImsi();
            }

            @Override
            public String getImei() {
                return DataProviderFactory.getDataProvider().getImei();
            }

            @Override
            public String getDeviceId() {
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getAtlas() {
                return (DataProviderFactory.getDataProvider().getEnvType() == 1) ? "daily" : "";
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
        };
        if (SsoLogin.isSupportTBSsoV2(AppUtil.getApplication())) {
            try {
                SsoLogin.launchTao(this, param);
                return ;
            } catch (SSOException e) {
                e.printStackTrace();
            }
        }
        ToastUtil.showToast("该手机淘宝版本不支持免登操作,请升级最近的淘宝客户端");
    }

    /**
     * Same pattern as loginTaobao, except that any exception from launchAlipay, not only
     * SSOException, falls through to the upgrade toast.
     */
    public void loginAliPay(View v) {
        if(!isUserConfirm())
            return;
        UTLog.pageButtonClick("login_new_alipay_sso");
        if (SsoLogin.isSupportAliaySso()) {
            try {
                SsoLogin.launchAlipay(this);
                return ;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastUtil.showToast("该手机支付宝版本不支持免登操作,请升级最近的支付宝客户端");
    }

    /**
     * Needs no support check, unlike the SSO routes; it logs the click with the tracking
     * arguments, which are empty if the resources never arrived, and then starts the built-in
     * login.
     */
    public void login1688(View v) {
        if(!isUserConfirm())
            return;
        DataTrack.getInstance().viewClick("", "login_new_input", getTrackArgs());
        Login.login(true);
    }

    /**
     * Returns versionId and strategyId from the fetched resources, or an empty map before the
     * response arrives or when the request failed.
     */
    private HashMap<String,String> getTrackArgs(){
        HashMap<String,String> track = new HashMap<String, String>();
        if(mData != null){
            track.put("versionId", mData.versionId);
            track.put("strategyId", mData.strategyId);
        }
        return track;
    }

    /**
     * Written only by the request callback and read by getTrackArgs; it stays null until a
     * complete response arrives.
     */
    private MtopLoginPageResourceResponseResultData mData;
    /**
     * Broadcasts the cancel action before finishing so that listeners learn the login was
     * abandoned; a finish caused by the success receiver sends no cancel.
     */
    public void closeActivity(View v) {
        notifyCancel();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Notifies cancel but does not consume the key, so default back handling still finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in onCreate before the base teardown.
        unregisterReceiver(receiver);
        super.onDestroy();

    }

    public void notifyCancel(){
        Intent intent = new Intent(LoginAction.NOTIFY_LOGIN_CANCEL.name());
        sendBroadcast(intent);
    }

    /**
     * Every finish path, including the success receiver, plays the slide-out animation that
     * mirrors the slide-in set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.alimember_out_from_bottom);
    }

    /**
     * Only PermissionHelper's request code is forwarded, so that the helper can complete the task
     * started in checkStartPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        switch (requestCode) {
            case PermissionHelper.PERMISSION_REQUEST:
                PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // When the activity returns with request code 123, the permission check is re-run.
            case 123:
                checkStartPermission();
                break;
        }
    }

    private final static String KEY_PHONE_PERMISSION_DELAY_TIME = "phone_permission_delay";
    private int getPhonePermissionDelay(){
        JSONObject obj = (JSONObject) SpacexServiceSupport.instance().getData(sSpacexQualityGroup, "apm_config");
        if(obj == null)
            return 48;

        return obj.getIntValue(KEY_PHONE_PERMISSION_DELAY_TIME);
    }

    private final static String KEY_LAST_CHECK_PHONE_PERMISSION = "check_phone_permission_time";
    private void updateCheckPermissionTime(long time){
        SharedPreferences sp = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_LAST_CHECK_PHONE_PERMISSION, time);
        editor.apply();
    }

    private long getCheckPermissionTime(){

        SharedPreferences sp = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        long checkTime = sp.getLong(KEY_LAST_CHECK_PHONE_PERMISSION,0);
        return checkTime;
    }

    private final static String KEY_PHONE_PERMISSION_DENY = "reject_phone_permission";//拒绝打开电话权限
    /**
     * Persists the user's denial in launcherSP, where checkPhonePermission reads it to stop asking
     * again.
     */
    private void rejectPhonePermission(){
        SharedPreferences sp = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_PHONE_PERMISSION_DENY, true);
        editor.apply();
    }

    /**
     * Returns true only when READ_PHONE_STATE is currently denied and no rejection is stored. A
     * granted permission gives false, and so does a stored rejection, so in both cases no prompt
     * is shown.
     */
    private boolean checkPhonePermission(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED){
            SharedPreferences sp = getSharedPreferences("launcherSP", Context.MODE_PRIVATE);
            boolean isReject = sp.getBoolean(KEY_PHONE_PERMISSION_DENY, false);
            if(isReject)
                return false;

            return true;
        }
        return false;
    }
}
