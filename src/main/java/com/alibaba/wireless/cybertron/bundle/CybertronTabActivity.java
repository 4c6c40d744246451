/*
 * Hosts a CybertronTabFragment under a title bar and takes the fragment's arguments from the query
 * string of the "URL" intent extra. init copies every query parameter into a Bundle and sets the
 * main title and subtitle from mainTitle and subTitle. It then adds the fragment tagged
 * "cybertron" unless one was restored. The fragment's layout protocol later restyles the bar
 * through onLayoutProtocolChange and setHeader, in the same way as CybertronActivity.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class CybertronTabActivity extends AlibabaBaseLibActivity implements CybertronFragment.LayoutProtocolChangeListener {


    protected String mTitle = "";
    protected AlibabaTitleBarView mTopBarView;
    protected CybertronTabFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
    }

    @Override
    protected void settingActivityClickable() {
        setUseParentClick(false);

    }

    protected void init() {
        mTopBarView = (AlibabaTitleBarView) findViewById(R.id.title_container);
        mTopBarView.setSubTitleColor(Color.parseColor("#868686"));

        mFragment = new CybertronTabFragment();
        Bundle bundle = new Bundle();
        // For the URL "page?mainTitle=Shop&subTitle=Tools&id=7", the bundle holds mainTitle,
        // subTitle and id as strings plus the whole URL under "URL", and the bar gets main title
        // Shop and subtitle Tools. Any exception is printed, and the fragment gets whatever was
        // added before it.
        try {
            String url = getIntent().getStringExtra("URL");
            if(!TextUtils.isEmpty(url)){
                Uri uri = Uri.parse(url);
                for(String param:uri.getQueryParameterNames()){
                    bundle.putString(param,uri.getQueryParameter(param));
                }
                bundle.putString("URL", url);
                if(!TextUtils.isEmpty(uri.getQueryParameter("mainTitle"))){
                    mTopBarView.setTitle(uri.getQueryParameter("mainTitle"));
                }
                if(!TextUtils.isEmpty(uri.getQueryParameter("subTitle"))){
                    mTopBarView.setSubTitle(uri.getQueryParameter("subTitle"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Titles are set before this check so that a recreated activity still shows them. The
        // restored fragment keeps its saved arguments, and the newly built one is dropped.
        CybertronTabFragment restored = (CybertronTabFragment) getSupportFragmentManager().findFragmentByTag("cybertron");
        if (restored != null) {
            mFragment = restored;
            return;
        }
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, mFragment, "cybertron");
        // State loss is tolerated here: if state was already saved, the add may not survive a
        // later restore.
        ft.commitAllowingStateLoss();
    }

    protected int getLayoutId() {
        return R.layout.cybertron_activity_layout;
    }


    @Override
    public void onLayoutProtocolChange(LayoutProtocolDO lpdo) {
        // mTitle is not assigned in this class, so unless a subclass sets it, any non-empty
        // protocol title is applied.
        if (TextUtils.isEmpty(mTitle) && lpdo != null && !TextUtils.isEmpty(lpdo.getTitle())) {
            setTitle(lpdo.getTitle());
        }
        if (lpdo != null && !TextUtils.isEmpty(lpdo.getHeader())) {
            setHeader(lpdo.getHeader());
        }
    }

    private void setHeader(String header) {
        // The keys bgColor, text, textColor and backgroundImageUrl are read from the header JSON,
        // and each one updates the bar only when it is present and non-empty.
        JSONObject jsonObject = JSON.parseObject(header);
        String bgColor = jsonObject.getString("bgColor");
        String title = jsonObject.getString("text");
        String titleColor = jsonObject.getString("textColor");
        String backgroundUrl = jsonObject.getString("backgroundImageUrl");
        if (mTopBarView != null) {
            if (!TextUtils.isEmpty(bgColor)) {
                mTopBarView.setBackgroundColorStr(bgColor);
            }
            if (!TextUtils.isEmpty(title)) {
                mTopBarView.setTitle(title);
            }
            if (!TextUtils.isEmpty(titleColor)) {
                // An unrecognised color string is logged and skipped.
                try {
                    mTopBarView.setTitleColor(Color.parseColor(titleColor));
                } catch (IllegalArgumentException e) {
                    Log.e(CybertronConfig.LOG_TAG, "invalid textColor: " + titleColor);
                }
            }
            if (!TextUtils.isEmpty(backgroundUrl)) {
                mTopBarView.setBarBackgroundImage(backgroundUrl);
            }
        }


    }

}
