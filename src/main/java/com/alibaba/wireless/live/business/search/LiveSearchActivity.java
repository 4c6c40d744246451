/*
 * Lets the user enter a room number, looks it up through the live search API and opens the
 * returned target URL. onCreate sets up the title bar and wires the input and submit button; both
 * the keyboard search action and the button call submit, which checks the network and non-empty
 * input before sending an asynchronous request whose result reaches v5RequestListener.
 */
package com.alibaba.wireless.live.business.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * @Description 直播流程中搜索
 */
public class LiveSearchActivity extends AlibabaBaseLibActivity {
    private EditText input;

    /**
     * Disables the base activity's parent click handling for this screen.
     */
    @Override
    protected void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_search);
        initTitleView();
        initView();
    }

    /**
     * A layout without the title bar skips setup; otherwise the bar is shown with a fully
     * transparent background.
     */
    protected void initTitleView(){

        AlibabaTitleBarView titleBar = (AlibabaTitleBarView)findViewById(R.id.title_bar);
        if(titleBar==null)
            return;

        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBarUIElementColorStyle(1);
        titleBar.setBarBackgroundAlpha(0);
        titleBar.setTitle("搜索房间号");
    }

    public void initView(){
        input = (EditText) findViewById(R.id.live_search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard search action; other actions return false for default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        TextView submit  =(TextView)findViewById(R.id.live_search_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit(){
        // Offline shows a toast and sends nothing; empty input returns silently, while text that
        // is only spaces is still sent.
        if(!PhoneInfo.checkNetWork(AppUtil.getApplication())){
            ToastUtil.showToast("网络不佳");
            return;
        }
        if (TextUtils.isEmpty(input.getText().toString())) {
            return;
        }
        
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_SEARCH);
        // The raw input text is the houseNo request parameter.
        api.put("houseNo",input.getText().toString());
        NetRequest request = new NetRequest(api, LiveSearchResponse.class);
        ServiceManager.get(NetService.class).asynConnect(request, v5RequestListener);
    }

    public NetDataListener v5RequestListener = new NetDataListener() {
        @Override
        public void onProgress(String taskId, int progress, int extra) {
        }

        @Override
        public void onDataArrive(NetResult netResult) {
            // Navigation and the success log happen only when every success flag holds and
            // targetUrl is non-empty; a null result shows a generic failure toast and any other
            // outcome shows the server's error description.
            if (null != netResult && netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData()!=null && !TextUtils.isEmpty(((LiveSearchResponse) netResult.getData()).getData().targetUrl)) {
                LiveSearchData data = ((LiveSearchResponse) netResult.getData()).getData();
                Nav.from(null).to(data.targetUrl());
                UTLog.pageButtonClick("Live_LiveSearchSuccess");
            }else if(netResult==null){
                ToastUtil.showToast("搜索失败");
            }else{
                ToastUtil.showToast(netResult.errDescription);
            }
        }
    };

}
