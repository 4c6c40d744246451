package com.alibaba.wireless.weex;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one Weex page: makes the page's instance, renders the bundle its arguments name and hands
 * the instance's render events on to the listener its host sets.
 */
public class WeexPageFragment extends Fragment {
    public static final String FRAGMENT_TAG = "weex_page";
    public static String FRAGMENT_ARG_RENDER_URL = "arg_render_url";
    public static String FRAGMENT_ARG_BUNDLE_URL = "arg_bundle_url";

    protected WXSDKInstance mWXSDKInstance;
    private FrameLayout mContainer;
    private WXRenderListenerAdapter mRenderListener;
    private boolean mPageViewCreated;

    /**
     * Makes a fragment of the given class for the page at url (bundle at bundleUrl) and adds it to
     * the activity in the view with containerId.
     */
    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz,
                                              String url, String bundleUrl, int containerId) {
        WeexPageFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + clazz, e);
        }
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG_RENDER_URL, url);
        args.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        return fragment;
    }

    public void setRenderListener(WXRenderListenerAdapter listener) {
        mRenderListener = listener;
    }

    protected WXSDKInstance createWXSDKInstance(Context context) {
        return new WXSDKInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContainer = new FrameLayout(inflater.getContext());
        return mContainer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }

    /** The page's address; the bundle address when none was given. */
    public String getUrl() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        String url = args.getString(FRAGMENT_ARG_RENDER_URL);
        return TextUtils.isEmpty(url) ? args.getString(FRAGMENT_ARG_BUNDLE_URL) : url;
    }

    /** Drops the current page and renders it anew from its bundle; no bundle, no page. */
    public void reload() {
        if (mContainer == null) {
            return;
        }
        destroyWeex();
        mContainer.removeAllViews();
        mPageViewCreated = false;
        String bundleUrl = getArguments() == null ? null : getArguments().getString(FRAGMENT_ARG_BUNDLE_URL);
        if (TextUtils.isEmpty(bundleUrl)) {
            return;
        }
        WXSDKInstance instance = createWXSDKInstance(getContext());
        mWXSDKInstance = instance;
        instance.registerRenderListener(new InnerRenderListener());
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", getUrl());
        instance.renderByUrl(getUrl(), bundleUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void retry() {
        reload();
    }

    public void replace(String bundleUrl, String url) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        getArguments().putString(FRAGMENT_ARG_RENDER_URL, url);
        reload();
    }

    public void destroyWeex() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance = null;
        }
    }

    /** Names the page for tracking once it has rendered. */
    protected void updatePageName() {
        if (getActivity() != null && !TextUtils.isEmpty(getUrl())) {
            DataTrack.getInstance().updatePageName(getActivity(), getUrl());
        }
    }

    /** Adds the rendered page's own properties to its tracking; none here. */
    protected void updatePageProperties() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        destroyWeex();
        super.onDestroy();
    }

    private class InnerRenderListener implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            View pageView = mRenderListener == null ? view : mRenderListener.onCreateView(instance, view);
            mPageViewCreated = true;
            if (mContainer != null && pageView != null) {
                mContainer.removeAllViews();
                mContainer.addView(pageView);
            }
            if (mRenderListener != null) {
                mRenderListener.onViewCreated(instance, pageView);
            }
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            updatePageName();
            updatePageProperties();
            if (mRenderListener != null) {
                mRenderListener.onRenderSuccess(instance, width, height);
            }
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            if (mRenderListener != null) {
                mRenderListener.onRefreshSuccess(instance, width, height);
            }
        }

        /** Also told as a failure of the whole page while the page's view has not come up. */
        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            if (mRenderListener != null) {
                mRenderListener.onException(instance, errCode, msg);
                mRenderListener.onException(instance, !mPageViewCreated, errCode, msg);
            }
        }
    }

    /** Render listener whose callbacks all do nothing, for hosts to override the ones they need. */
    public static class WXRenderListenerAdapter implements IWXRenderListener {
        /** The view to show for the page; the page's own unless overridden. */
        public View onCreateView(WXSDKInstance instance, View view) {
            return view;
        }

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
        }

        /** pageFailed: the page as a whole failed (its view never came up). */
        public void onException(WXSDKInstance instance, boolean pageFailed, String errCode, String msg) {
        }
    }
}
