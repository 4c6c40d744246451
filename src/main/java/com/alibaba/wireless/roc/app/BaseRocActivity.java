/*
 * Activity hosting one Roc fragment. onCreate reads intent extras into fields, copies the
 * remaining string extras into a parameter bundle, and adds the non-empty ids, url and hide-title
 * flag under their own keys. It then adds the fragment returned by createFragment under the tag
 * "weex", unless the fragment manager already holds one. On pause it reports the fragment's page
 * spm, cut or padded to four segments, unless skipSpm was called.
 */
package com.alibaba.wireless.roc.app;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.SpmManager;

import java.util.Set;

public class BaseRocActivity extends AlibabaBaseLibActivity {

    protected String positionId = "";
    protected String pageId = "";
    protected String pageInstanceId = "";
    protected String category = "";
    protected String url = "";

    protected Bundle extendParamMap = new Bundle();
    protected BaseRocFragment mFragment;

    protected boolean showTitle = true;

    private boolean skipSpm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roc_activity_layout);
        // Extras are read before initData, which copies the fields; a failure here is ignored and
        // leaves the defaults.
        try {
            initExtras();
        }catch(Exception e){

        }
        initView();
        initData();

        // Runs last so the fragment receives the complete parameter bundle.
        initFragment();
    }

    /**
     * The fields take null when a key is absent, because Bundle.getString returns null; later
     * checks use TextUtils.isEmpty, which treats null as empty. An "__existtitle__" value of "1"
     * hides the title.
     */
    protected void initExtras() {
        url = getExtraString("URL");
        positionId = getExtraString("__positionId__");
        pageId = getExtraString("__pageId__");
        pageInstanceId = getExtraString("__pageInstanceId__");
        category = getExtraString("__tindex__");
        if (!TextUtils.isEmpty(getExtraString("__existtitle__")) && "1".equals(getExtraString("__existtitle__"))) {
            showTitle = false;
        }

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }

        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            switch (key) {
                case "URL":
                case "__positionId__":
                case "__pageId__":
                case "__pageInstanceId__":
                case "__tindex__":
                case "weex_original_url":
                case "nav_url":
                case "__weex__":
                case "parameterlist":
                    // These keys are skipped; initData puts the ids and url back under their own
                    // keys.
                    continue;
                default:
                    // Only String values are copied; other extra types are dropped.
                    if (bundle.get(key) instanceof String) {
                        extendParamMap.putString(key, bundle.getString(key));
                    }
                    break;
            }
        }
    }

    @Override
    public String getSimpleActivityName() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.getSimpleActivityName());
        if (!TextUtils.isEmpty(positionId)) {
            stringBuilder.append("_" + positionId);
        }
        if (!TextUtils.isEmpty(pageId)) {
            stringBuilder.append("_" + pageId);
        }

        if (!TextUtils.isEmpty(pageInstanceId)) {
            stringBuilder.append("_" + pageInstanceId);
        }
        return stringBuilder.toString();
    }

    private void initView() {

    }

    protected void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragment back from the fragment manager.
        mFragment = (BaseRocFragment) fragmentManager.findFragmentByTag("weex");
        if (mFragment != null) {
            return;
        }
        mFragment = createFragment(extendParamMap);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_container, mFragment, "weex");
        ft.commitAllowingStateLoss();
    }

    protected void initData() {
        if(!TextUtils.isEmpty(positionId)){
            extendParamMap.putString("__positionId__", positionId);
        }
        if(!TextUtils.isEmpty(pageId)){
            extendParamMap.putString("__pageId__", pageId);
        }
        if(!TextUtils.isEmpty(pageInstanceId)){
            extendParamMap.putString("__pageInstanceId__", pageInstanceId);
        }
        if(!TextUtils.isEmpty(category)){
            extendParamMap.putString("__tindex__", category);
        }

        // The url is passed on as "__url__" and also set as the intent's data.
        if (!TextUtils.isEmpty(url)) {
            extendParamMap.putString("__url__", url);
            if(null != getIntent()) {
                getIntent().setData(Uri.parse(url));
            }
        }

        if(!showTitle) {
            extendParamMap.putString("__hideTitle__", "true");
        }

    }

    /**
     * Returns "" only when there are no extras or reading them throws.
     */
    protected String getExtraString(String key) {
        String result = "";
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                result = extras.getString(key);
            }
        } catch (Exception ex) {
            Log.e("BaseRocActivity", "get extra exception:" + ex.getMessage());
        }
        return result;
    }

    /**
     * The base version returns null; subclasses build the fragment from the parameter bundle.
     */
    protected BaseRocFragment createFragment(Bundle bundle){
        return null;
    }

    @Override
    protected void onPause() {
        if(mFragment != null && !TextUtils.isEmpty(mFragment.getPageSpm()) && ! skipSpm) {
            StringBuilder spm = new StringBuilder();
            String pageSpm = mFragment.getPageSpm();
            // Padding with four zero segments ensures at least four parts: "a.b" becomes
            // "a.b.0.0", and "a.b.c.d.e" is cut to "a.b.c.d".
            String result = pageSpm + ".0.0.0.0";
            String[] temptSpmArray = result.split("\\.");
            for (int i = 0 ; i < 4 ; ++i) {
                spm.append(temptSpmArray[i]);
                if (i != 3){
                    spm.append(".");
                }
            }
            SpmManager.getInstance().addSpmCnt(spm.toString(), "weex");
        }
        super.onPause();
    }

    /**
     * Suppresses spm reporting on every later pause of this activity.
     */
    public void skipSpm() {
        this.skipSpm = true;
    }
}
