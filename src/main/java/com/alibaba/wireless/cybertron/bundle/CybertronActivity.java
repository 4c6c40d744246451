/*
 * Hosts one CybertronFragment under a title bar and restyles that bar from the layout protocol the
 * fragment reports. onCreate inflates the layout and puts the "title" extra into mTitle and the
 * bar. It then reuses a fragment already tagged "cybertron", or builds one from the intent extras
 * through CybertronFragmentFactory. Later, onLayoutProtocolChange applies the protocol's title
 * only when no extra title was given, and turns its header JSON into bar colors, text and a
 * background image.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class CybertronActivity extends AlibabaBaseLibActivity implements CybertronFragment.LayoutProtocolChangeListener {


    protected String mTitle = "";
    protected AlibabaTitleBarView mTopBarView;
    protected CybertronFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initTitle();
        // After recreation the FragmentManager has already restored the tagged fragment, and
        // adding another here would stack two fragments in the container.
        mFragment = (CybertronFragment) getSupportFragmentManager().findFragmentByTag("cybertron");
        if (mFragment == null) {
            initFragment();
        }
    }

    @Override
    protected void settingActivityClickable() {
        setUseParentClick(false);

    }

    protected void initFragment() {
        mFragment = createFragment(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, mFragment, "cybertron");
        // This commit is allowed even after state has been saved, and in that case the add may be
        // lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * An empty or missing bundle is logged, and debug builds stop with CTRuntimeException. Other
     * builds still pass the bundle, possibly null, to the factory.
     */
    protected CybertronFragment createFragment(Bundle bundle){
        if (bundle == null || bundle.size() == 0) {
            Log.e(CybertronConfig.LOG_TAG, "bundle is empty");
            if (Global.isDebug()) {
                throw new CTRuntimeException("bundle is empty");
            }
        }
        return CybertronFragmentFactory.create(bundle);
    }

    protected void initTitle() {

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getString yields null when the extra is absent, and the later TextUtils.isEmpty
            // checks treat null like an empty title.
            mTitle = getIntent().getExtras().getString("title");
        }
        mTopBarView = (AlibabaTitleBarView) findViewById(R.id.title_container);
        if (mTopBarView != null) {
            setTitle(mTitle);
        }
    }

    public void setTitle(String title) {
        if (mTopBarView != null && !TextUtils.isEmpty(title)) {
            mTopBarView.setTitle(title);
        }
    }

    protected int getLayoutId() {
        return R.layout.cybertron_activity_layout;
    }


    @Override
    public void onLayoutProtocolChange(LayoutProtocolDO lpdo) {
        // mTitle from the intent wins, so a protocol title is used only when the extra was absent
        // or empty.
        if (TextUtils.isEmpty(mTitle) && lpdo != null && !TextUtils.isEmpty(lpdo.getTitle())) {
            setTitle(lpdo.getTitle());
        }
        if (lpdo != null && !TextUtils.isEmpty(lpdo.getHeader())) {
            setHeader(lpdo.getHeader());
        }
    }

    /**
     * Header is JSON such as {"bgColor":"#FFFFFF","text":"Orders","textColor":"#333333"}. Each key
     * that is present and non-empty updates the bar, and the others leave it unchanged.
     */
    private void setHeader(String header) {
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
                // Color.parseColor throws IllegalArgumentException on an unrecognised color
                // string; such a color is logged and skipped.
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
