package com.alibaba.wireless.winport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.shop.container.WNH5Fragment;
import com.alibaba.wireless.winport.activity.WNIndexActivity;
import com.alibaba.wireless.shop.utils.WXUrlHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders a "__wx__" shop url with Weex. When the render fails it degrades: the page's wap url is
 * shown in H5 in its place.
 */
public class WNWxFragment extends Fragment implements IWXRenderListener {

    private static final String URL = "url";

    private String mUrl;
    private FrameLayout mContainer;
    private WXSDKInstance mInstance;
    private boolean mDegrade;

    public static WNWxFragment newInstance(String url) {
        WNWxFragment fragment = new WNWxFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments() == null ? null : getArguments().getString(URL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContainer = new FrameLayout(inflater.getContext());
        return mContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mInstance = new WXSDKInstance(getActivity());
        mInstance.registerRenderListener(this);
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("bundleUrl", mUrl);
        mInstance.renderByUrl("winport", mUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public boolean isDegrade() {
        return mDegrade;
    }

    public void setDegrade(boolean degrade) {
        mDegrade = degrade;
    }

    public void onActivityResume() {
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    public void onActivityPause() {
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mInstance != null) {
            mInstance.onActivityDestroy();
            mInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null && view != null && view.getParent() == null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        String wapUrl = WXUrlHelper.getWapUrlWithUrl(mUrl);
        if (mDegrade || TextUtils.isEmpty(wapUrl) || !isAdded() || getId() == 0
                || getFragmentManager().isStateSaved()) {
            return;
        }
        mDegrade = true;
        // In the shop index the page is one of the pager's tabs: the index swaps that tab.
        if (getActivity() instanceof WNIndexActivity) {
            ((WNIndexActivity) getActivity()).replaceFragment(this, WNH5Fragment.newInstance(wapUrl));
            return;
        }
        getFragmentManager().beginTransaction().replace(getId(), WNH5Fragment.newInstance(wapUrl)).commit();
    }
}
