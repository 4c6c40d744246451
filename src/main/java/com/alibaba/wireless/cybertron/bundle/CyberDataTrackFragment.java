/*
 * A Cybertron fragment that reports page enter and leave to DataTrack on resume and pause, hidden
 * changes and user-visible-hint changes, and passes the last two on to child fragments. mIsEnter
 * records whether an enter was reported, so onPause sends a leave only after one. After render or
 * refresh, the page SPM is taken from the layout protocol's spmb and the pageLifecycleId is
 * published. Before each leave, the SPM is registered under "Page_" plus the page name.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.list.paging.PagingUtils;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import java.util.Set;

public class CyberDataTrackFragment extends CybertronFragment {


    String pageName;

    /**
     * Captured in initBundle from the activity intent, with "nav_url" taking precedence over
     * "URL".
     */
    public String urlFromIntent = "";

    private boolean mIsEnter = false;

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // With a null or empty bundle, pageName stays unset and getPageName falls back to the
        // scene name.
        if (bundle == null || bundle.size() == 0) {
            return;
        }

        pageName = bundle.getString("page_name");

        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("nav_url"))) {
            urlFromIntent = getActivity().getIntent().getStringExtra("nav_url");
        } else if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("URL"))) {
            urlFromIntent = getActivity().getIntent().getStringExtra("URL");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the new exposure tracking mode for this page's UT info.
        mPageContext.utInfo.useNewExpose = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        pageAppear();
    }

    public void pageAppear() {
        // An enter is reported only when the own hint is true, the fragment is not hidden, its
        // parent is visible and it is attached.
        if(!getUserVisibleHint() || isHidden()||!isParentVisible()||getActivity()==null) {
            return;
        }

        mIsEnter = true;
        // Blanks the intent's URL extras once a page has entered, so later initBundle calls on the
        // same activity read empty values.
        getActivity().getIntent().putExtra("URL", "");
        getActivity().getIntent().putExtra("nav_url", "");

        DataTrack.getInstance().pageEnter(getActivity(), this.getPageName());
        DataTrack.getInstance().updatePageName(getActivity(), this.getPageName());
        String pageUrl = this.url;
        // For a tab child, parameters missing from this page's URL are filled from the parent's
        // URL before it is reported.
        if ("true".equals(getArguments().getString("tabChild"))) {
            String pUrl = getArguments().getString("parentUrlFromIntent");
            pageUrl = this.urlParamCover(pageUrl, pUrl);
        }

            // Emptiness is checked on this.url, so nothing is reported when the own URL is empty,
            // even if the parent URL is not.
            if (!TextUtils.isEmpty(this.url)) {
            DataTrack.getInstance().updatePageUrl(getActivity(), pageUrl);
            DataTrack.getInstance().updatePageProperty(getActivity(), "url", pageUrl);
        }

        updatePageProperty();
    }

    public void pageDisAppear(boolean innerState) {
        // innerState true forces a leave whenever attached; false, the onPause case, requires the
        // page to still be visible.
        if((innerState ||(getUserVisibleHint()&& !isHidden()&&isParentVisible()))&&getActivity()!=null){
            mIsEnter = false;
            updatePagePropertyBeforeLeave();
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            pageDisAppear(true);
        }else {
            pageAppear();
        }

        // Child fragments receive the same hidden state, so nested tracking fragments enter and
        // leave together with this one.
        if(isAdded()&&getChildFragmentManager()!=null && getChildFragmentManager().getFragments()!=null){
            for(Fragment fragment:getChildFragmentManager().getFragments()){
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
           pageAppear();
        } else {
            pageDisAppear(true);
        }

        // Children get the same hint, which drives their own pageAppear or pageDisAppear.
        if(getChildFragmentManager()!=null && getChildFragmentManager().getFragments()!=null){
            for(Fragment fragment:getChildFragmentManager().getFragments()){
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * Only the immediate parent is checked, and a fragment without a parent counts as visible.
     */
    protected boolean isParentVisible() {
        boolean visibleToUser = true;
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            visibleToUser = ((parentFragment.getUserVisibleHint())&&!parentFragment.isHidden());
        }
        return visibleToUser;
    }


    @Override
    public void onPause() {
        super.onPause();
        // The leave is skipped if no enter was reported, for example when the page was never
        // visible during this resume.
        if(mIsEnter){
            pageDisAppear(false);
        }
    }

    public String getPageName() {
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        } else {
            return getSceneName();
        }
    }

    /**
     * Uses the "sceneName" query value when present; a URL whose query has sceneName=home yields
     * "home", and otherwise the whole URL is used.
     */
    private String getSceneName() {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String sceneName = uri.getQueryParameter("sceneName");
            return (TextUtils.isEmpty(sceneName) ? url : sceneName);
        } else {
            return url;
        }
    }


    @Override
    public void onRenderSuccess(CTSDKInstance instance, int coneType, int errorCode) {
        super.onRenderSuccess(instance, coneType, errorCode);

        // Directly after render, the SPM is registered immediately instead of waiting for the
        // leave.
        if(shouldSetSpm()){//首次spm直接设置
            if (instance != null && instance.getLayoutProtocolDo() != null) {
                this.pageSpm = instance.getLayoutProtocolDo().getSpmb();
                if(!TextUtils.isEmpty(this.getPageSpm())){
                    String pageState = "Page_" + getPageName();
                    SpmDataCenter.getInstance().addSpm(pageState, getPageSpm(), "custom", "page");
                }

            }
        }

        updatePageProperty();
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int contentType, int errorCode) {
        super.onRefreshSuccess(instance, contentType, errorCode);
        // On refresh only pageSpm is updated; it is registered later by
        // updatePagePropertyBeforeLeave.
        if(shouldSetSpm()){
            if (instance != null && instance.getLayoutProtocolDo() != null) {
                this.pageSpm = instance.getLayoutProtocolDo().getSpmb();
            }
        }

        updatePageProperty();
    }

    private void updatePageProperty(){
        if ((mInstance != null) && (mInstance.getLayoutProtocolDo() !=null)) {
            if(!TextUtils.isEmpty(mInstance.getLayoutProtocolDo().pageLifecycleId)) {
                DataTrack.getInstance().updatePageProperty(this.getActivity(), "pageLifecycleId", mInstance.getLayoutProtocolDo().pageLifecycleId);
                // The id is also stored in the static PagingUtils field, which is shared with
                // paging code rather than kept per page.
                PagingUtils.pageLifecycleId = mInstance.getLayoutProtocolDo().pageLifecycleId;
            }
        }
    }

    protected void updatePagePropertyBeforeLeave(){
        if(!TextUtils.isEmpty(this.getPageSpm())){
            String pageState = "Page_" + getPageName();
            SpmDataCenter.getInstance().addSpm(pageState, getPageSpm(), "custom", "page");
        }
    }


    /*
     * 以参数urlB的参数去填补urlA中没有的参数，从而得到一个完整的url，其中不填补spm和sceneName参数
     */
    private String urlParamCover(String urlA, String urlB) {
        try {
            if(!TextUtils.isEmpty(urlB) && !TextUtils.isEmpty(urlA)) {
                Uri uA = Uri.parse(urlA);
                Uri uB = Uri.parse(urlB);

                Set<String> paramA = uA.getQueryParameterNames();
                Set<String> paramB = uB.getQueryParameterNames();
                StringBuilder builder = new StringBuilder(urlA);
                for(String key : paramB) {
                    // Parameters already in urlA, and the spm and sceneName parameters, are never
                    // copied. For urlA "p?a=1" and urlB "q?a=2&b=3&spm=x", the result is
                    // "p?a=1&b=3". Copied values are appended as decoded by getQueryParameter,
                    // without re-encoding.
                    if(!paramA.contains(key) && !"spm".equals(key) && !"sceneName".equals(key)) {
                        int start = builder.indexOf("?");
                        if(start >= 0) {
                            builder.append("&");
                        }else {
                            builder.append("?");
                        }
                        builder.append(key+"="+uB.getQueryParameter(key));
                    }
                }
                urlA = builder.toString();
            }
        }catch (Exception e) {

        }
        // On any exception urlA is returned unchanged, because the builder is assigned only after
        // the loop completes.
        return urlA;
    }

}
