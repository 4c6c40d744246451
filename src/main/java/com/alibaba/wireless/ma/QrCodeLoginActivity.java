/*
 * Lets a logged-in user confirm or refuse the sync-login request tied to a token passed in the
 * intent. The screen shows the stored login id, and each button sends the token to
 * requestSyncLoginInfo with state 1 or 0. When a response arrives, setResult(1) and finish are
 * posted through Handler_. Both buttons end with the same result code, so a caller cannot tell
 * confirm from cancel by that code.
 */
package com.alibaba.wireless.ma;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.ma.mtop.ComTaobaoMtopLoginScanSyncLoginInfoResponseData;
import com.alibaba.wireless.ma.mtop.TaobaoLoginScanRequestApi;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;

public class QrCodeLoginActivity extends Activity implements View.OnClickListener{

    private Button loginBtn;

    private Button cancleBtn;

    private TextView loginNameTV;

    /**
     * State sent by the cancel button.
     */
    private static final int QR_LOGIN_CODE_STATE_UNAUTHORIZATION = 0;

    /**
     * State sent by the login button.
     */
    private static final int QR_LOGIN_CODE_STATE_AUTHORIZATION = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_login_layout);
        initView();
    }

    private void initView(){
        loginBtn = (Button) findViewById(R.id.qr_code_login_btn);
        cancleBtn = (Button) findViewById(R.id.qr_code_cancle_btn);
        loginBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        loginNameTV = (TextView) findViewById(R.id.qr_code_login_name);
        String loginId = LoginStorage.getInstance().getLoginId();
        // Without a login id only a toast is shown; the screen stays open and the buttons still
        // send requests.
        if(loginId != null){
            loginNameTV.setText("登录名："+loginId);
        }else{
            ToastUtil.showToast("您还未登陆，请登录后扫描二维码");
        }
    }


    @Override
    public void onClick(View v) {
        // The token is read at click time; if the extra is absent, null is passed to the request.
        String token = getIntent().getStringExtra("token");
        int id = v.getId();
        if (id == R.id.qr_code_login_btn) {
            TaobaoLoginScanRequestApi.requestSyncLoginInfo(token, QR_LOGIN_CODE_STATE_AUTHORIZATION, new V5RequestListener<ComTaobaoMtopLoginScanSyncLoginInfoResponseData>() {
                @Override
                public void onUIProgress(Object request, String message, int loadedKB, int totalKB) {

                }

                @Override
                public void onUIDataArrive(Object request, ComTaobaoMtopLoginScanSyncLoginInfoResponseData response) {
                    // setResult and finish run as a later posted message, and only once a response
                    // has arrived.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Result 1 equals MaActivity.SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS.
                            setResult(1);
                            finish();
                        }
                    });
                }
            });
        } else if (id == R.id.qr_code_cancle_btn) {
            // Cancel also closes the screen only after the response arrives, and it uses the same
            // result code as login.
            TaobaoLoginScanRequestApi.requestSyncLoginInfo(token, QR_LOGIN_CODE_STATE_UNAUTHORIZATION, new V5RequestListener<ComTaobaoMtopLoginScanSyncLoginInfoResponseData>() {
                @Override
                public void onUIProgress(Object request, String message, int loadedKB, int totalKB) {

                }

                @Override
                public void onUIDataArrive(Object request, ComTaobaoMtopLoginScanSyncLoginInfoResponseData response) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            setResult(1);
                            finish();
                        }
                    });
                }
            });
        }
    }
}
