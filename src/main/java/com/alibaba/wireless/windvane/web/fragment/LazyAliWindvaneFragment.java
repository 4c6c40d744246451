/*
 * A lazy-loading version of the WindVane fragment, built on LazyFragment: onCreateView only
 * creates the AliWebView, and the URL from arguments is loaded in fetchData. The fragment hosts
 * one AliWebView, stores any clients set before that view exists, and forwards pause, resume and
 * activity results to it. It reports page enter and leave to DataTrack only when its own
 * visibility, its hidden state and its parent agree. The "isLazy" argument decides whether an
 * activity result marks the fragment as visible to the user.
 */
package com.alibaba.wireless.windvane.web.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import com.alibaba.wireless.cybertron.bundle.LazyFragment;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.windvane.web.AliWebChromeClient;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.AliWebViewClient;

public class LazyAliWindvaneFragment extends LazyFragment {
    /**
     * True only when the "isLazy" argument equals "true", ignoring case; a missing argument leaves
     * it false.
     */
    protected boolean isLazy = false;
    /**
     * Null until getWebView finds a context, and nulled again after destroy in onDestroy.
     */
    protected AliWebView mWebView = null;
    private AliWebViewClient mWebclient = null;
    private AliWebChromeClient mChromeClient = null;
    private static String TAG = "LazyAliWindvaneFragment";
    /**
     * Read from the "url" argument in onCreate, and used both for loading and for the tracking
     * page name.
     */
    private String url = null;
    public static String URL = "url";
    private Activity activity;

    public LazyAliWindvaneFragment() {
        super();
        url = null;
        // Starts false and then follows the last onHiddenChanged value.
        fragHiddenState = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public static LazyAliWindvaneFragment newInstance(String url) {
        Bundle args = new Bundle();
        LazyAliWindvaneFragment fragment = new LazyAliWindvaneFragment();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(URL);
            // For example, "TRUE" or "true" turns lazy mode on, while "yes" or null leaves it off.
            isLazy = "true".equalsIgnoreCase(args.getString("isLazy"));
        }
    }

    @Override
    public void fetchData() {
        // Loads only if onCreateView has already built the web view and a URL was given; otherwise
        // it just logs.
        if (url != null && mWebView != null) {
            mWebView.loadUrl(url);
        } else {
            Log.d(TAG, "image urls is null");
        }
    }

    @Override
    public void onDestroy() {
        // The web view is hidden, emptied and detached from its parent before destroy, and the
        // reference is then cleared so later calls see null.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();

            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        activity = null;

        try {
            // Any exception from the parent's destroy is logged rather than thrown.
            super.onDestroy();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
        // Passes false so a leave event is sent only if the fragment was visible before pausing.
        pageDisAppear(false);
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
        pageAppear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the eager fragment, no URL is loaded here; loading waits for fetchData.
        getWebView();
        return mWebView;
    }

    public void setWebViewClient(AliWebViewClient webclient) {
        // Null is ignored; a stored client is applied at once if the view exists, or later in
        // getWebView.
        if (webclient != null) {
            mWebclient = webclient;
            if (mWebView != null) {
                mWebView.setWebViewClient(mWebclient);
            }
        }
    }

    public void setWebchormeClient(AliWebChromeClient chromeClient) {
        if (chromeClient != null) {
            mChromeClient = chromeClient;
            if (mWebView != null) {
                mWebView.setWebChromeClient(mChromeClient);
            }
        }
    }

    public WVUCWebView getWebView() {
        if (mWebView != null) {
            return mWebView;
        }
        // The activity captured in onAttach is preferred; with no context at all, null is returned
        // and no view is created.
        Activity context = (this.activity != null) ? this.activity : getActivity();
        if (context == null) {
            return null;
        }
        mWebView = new AliWebView(context);
        setWebViewClient(mWebclient);
        // Applies clients stored before the view existed; null ones are skipped by the setters'
        // checks.
        setWebchormeClient(mChromeClient);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mWebView.attachFragment(this);
        return mWebView;
    }

    public boolean onBackPressed() {
        // Back navigation goes through the web view's history before the host handles it.
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When not lazy, an activity result sets the inherited isVisibleToUser flag to true before
        // the result is forwarded to the web view.
        if (!isLazy) {
            isVisibleToUser = true;
        }
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected boolean fragHiddenState;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Leave is reported before the flag is set, and the flag is cleared before appear, because
        // both tracking methods return early while it is true.
        if (hidden) {
            pageDisAppear(true);
            fragHiddenState = hidden;
        } else {
            fragHiddenState = hidden;
            pageAppear();
        }

        // Child fragments get the same hidden value, so nested pages report their own visibility.
        if (this.isAdded() && getChildFragmentManager() != null
                        && getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without an activity there is nothing to report to, and children are not updated either.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            pageAppear();
        } else {
            pageDisAppear(true);
        }
        // VP的嵌套处理
        if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }


    public void pageAppear() {
        // The enter event needs this fragment visible and shown, a visible parent, an activity,
        // and the hidden flag off.
        if (!getUserVisibleHint() || isHidden() || !isParentVisible() || getActivity() == null) {
            return;
        }
        if (fragHiddenState) {
            return;
        }

        // Empties the host intent's "URL" and "nav_url" extras before the enter event and the page
        // name and URL updates.
        getActivity().getIntent().putExtra("URL", "");
        getActivity().getIntent().putExtra("nav_url", "");
        DataTrack.getInstance().pageEnter(getActivity(), getPageName());
        DataTrack.getInstance().updatePageName(getActivity(), getPageName());
        if (!TextUtils.isEmpty(url)) {
            DataTrack.getInstance().updatePageUrl(getActivity(), url);
            DataTrack.getInstance().updatePageProperty(getActivity(), "url", url);
        }
    }

    public void pageDisAppear(boolean manual) {
        // Manual callers skip the visibility checks; the activity and hidden-flag guards still
        // hold.
        if (!manual) {
            if (!getUserVisibleHint() ||
                            isHidden() ||
                            !isParentVisible()) {
                return;
            }
        }
        if (getActivity() == null) {
            return;
        }
        if (fragHiddenState) {
            return;
        }
        DataTrack.getInstance().pageLeave(getActivity());

    }

    protected boolean isParentVisible() {
        Fragment fragment = this.getParentFragment();
        // True when there is no parent, or when the parent's hint is visible and it is not hidden.
        return fragment == null || fragment.getUserVisibleHint() && !fragment.isHidden();
    }

    public String getPageName() {
        // With no URL, the name falls back to "AliWindvaneFragment", the same fixed name the eager
        // fragment uses.
        if (!TextUtils.isEmpty(url)) {
            return CamelCaseUtil.urlToCamelCase(url);
        } else {
            return "AliWindvaneFragment";
        }
    }

}
